/*
 * Holds one emergency drill record, mapped by xUtils' DbUtils to table t_emg_drill with id as
 * primary key, for an enterprise or a government department. Counts and flags are primitive ints
 * exposed through Integer getters and overloaded int and Integer setters, while funds and
 * coordinates are Double objects that stay null until set.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_emg_drill")
public class EmgEmergencyDrill implements Serializable {
	private static final long serialVersionUID = -8555418760912553885L;
	@Id
	private String id;
	private String edName;			// 演练名称
	private String edPlace;			// 演练地点
	private String edType;			// 演练类型
	/**
	 * Being an int, an unset count reads back as 0; getEdPeopleCount boxes it and so never returns
	 * null.
	 */
	private int edPeopleCount; 	    // 演练人数
	/**
	 * funds, lng and lat are Double objects, so they are null until set and must be null-checked
	 * before unboxing.
	 */
	private Double funds; 			// 经费
	private String edGoal; 			// 演练目标
	private String fileName; 		// 相关文件
	private String creatorId; 		// 创建者
	private String goId; 			// 政府部门ID
	/**
	 * edFlag values are not checked here; entId and goId are separate fields, and either may be
	 * set or left null.
	 */
	private int edFlag; 	        // 企业和政府标识
	private String entId; 			// 企业id
	private Double lng; 		    // 经度
	private Double lat; 			// 纬度
	private String createTime;		//操作时间
	private String editTime;    //编辑时间
	private int isDel;
	private String edContent;		//演练内容
	private String edBackground;//演练背景
	private String  edTime;//下发演练开始时间 


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEdName() {
		return edName;
	}

	public void setEdName(String edName) {
		this.edName = edName;
	}

	public String getEdPlace() {
		return edPlace;
	}

	public void setEdPlace(String edPlace) {
		this.edPlace = edPlace;
	}

	public String getEdType() {
		return edType;
	}

	public void setEdType(String edType) {
		this.edType = edType;
	}

	public Integer getEdPeopleCount() {
		return edPeopleCount;
	}

	/**
	 * This overload unboxes its argument, so null throws NullPointerException; an int argument
	 * reaches setEdPeopleCount(int) further down instead.
	 */
	public void setEdPeopleCount(Integer edPeopleCount) {
		this.edPeopleCount = edPeopleCount;
	}

	public Double getFunds() {
		return funds;
	}

	public void setFunds(Double funds) {
		this.funds = funds;
	}

	public String getEdGoal() {
		return edGoal;
	}

	public void setEdGoal(String edGoal) {
		this.edGoal = edGoal;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	public Integer getEdFlag() {
		return edFlag;
	}

	public void setEdFlag(Integer edFlag) {
		this.edFlag = edFlag;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getEdTime() {
		return edTime;
	}

	public void setEdTime(String edTime) {
		this.edTime = edTime;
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

	public void setEdPeopleCount(int edPeopleCount) {
		this.edPeopleCount = edPeopleCount;
	}

	public void setEdFlag(int edFlag) {
		this.edFlag = edFlag;
	}

	/**
	 * isDel starts at 0 unless set, and like the counts it has both an int and an Integer setter.
	 */
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public Integer getIsDel() {
		return isDel;
	}

	/**
	 * Passing null throws NullPointerException on unboxing, as with the other Integer setters.
	 */
	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}

	public String getEdContent() {
		return edContent;
	}

	public void setEdContent(String edContent) {
		this.edContent = edContent;
	}

	public String getEdBackground() {
		return edBackground;
	}

	public void setEdBackground(String edBackground) {
		this.edBackground = edBackground;
	}
	
}
