/*
 * Groups what is gathered for one enterprise: its base info, punishment records, ratings and
 * project filing records. Setters store the given object and lists without copying, so later
 * changes to a list are seen here.
 */
package com.ep.pollutionsource.models;

import java.util.List;

public class EntAllInfoModel {

	/**
	 * 企业详情全部信息，包含企业基础信息、 环保信息、处罚记录
	 */
	private static final long serialVersionUID = 1L;
	private EntListModel entInfo;//企业基础信息
	private List<EntPunishListModel> entPunish;//处罚记录
	private List<EntRatingModel> entRating;//企业环评
	private List<EntProjectComModel> entProjectCom;//环评备案
	
	/**
	 * Accessor names differ from field names: getEntListModel reads entInfo, and the list getters
	 * read entPunish and entRating.
	 */
	public EntListModel getEntListModel() {
		return entInfo;
	}
	public void setEntListModel(EntListModel model) {
		this.entInfo = model;
	}
	public List<EntPunishListModel> getEntPunishListModels() {
		return entPunish;
	}
	public void setEntPunishListModels(List<EntPunishListModel> entPunish) {
		this.entPunish = entPunish;
	}
	public List<EntRatingModel> getEntRatingModels() {
		return entRating;
	}
	public void setEntRatingModels(List<EntRatingModel> entRating) {
		this.entRating = entRating;
	}
	public List<EntProjectComModel> getEntProjectCom() {
		return entProjectCom;
	}
	public void setEntProjectCom(List<EntProjectComModel> entProjectCom) {
		this.entProjectCom = entProjectCom;
	}	
}
