/*
 * Serializable holder for one attachment record: id, masterId, type, suffix, file name, size,
 * path, thumbnail path, time length, create and edit times and a delete flag, all as Strings with
 * plain getters and setters and no logic.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class UserPhoto implements Serializable{

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String masterId;
	private String attType;
	private String attSuffix;
	private String attFilename;
	/**
	 * Size is held as text, so any arithmetic or comparison needs a parse by the caller, and a
	 * non-numeric value is stored as given.
	 */
	private String attFilesize;
	private String attPath;
	/**
	 * Times are Strings with no format enforced here, so sorting them compares text rather than
	 * instants.
	 */
	private String createTime;  
	private String editTime;
	/**
	 * The delete flag is a String with no allowed values checked, and it is null until set.
	 */
	private String isDel;
	private String thumbnailPath;
	private String timelength;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMasterId() {
		return masterId;
	}
	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}
	public String getAttType() {
		return attType;
	}
	public void setAttType(String attType) {
		this.attType = attType;
	}
	public String getAttSuffix() {
		return attSuffix;
	}
	public void setAttSuffix(String attSuffix) {
		this.attSuffix = attSuffix;
	}
	public String getAttFilename() {
		return attFilename;
	}
	public void setAttFilename(String attFilename) {
		this.attFilename = attFilename;
	}
	public String getAttFilesize() {
		return attFilesize;
	}
	public void setAttFilesize(String attFilesize) {
		this.attFilesize = attFilesize;
	}
	public String getAttPath() {
		return attPath;
	}
	public void setAttPath(String attPath) {
		this.attPath = attPath;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getEditTime() {
		return editTime;
	}
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
	public String getIsDel() {
		return isDel;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	
	public String getTimelength() {
		return timelength;
	}
	
	public void setTimelength(String timelength) {
		this.timelength = timelength;
	}
	
}
