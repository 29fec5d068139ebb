/*
 * Holds one enterprise environmental risk assessment, mapped by xUtils' DbUtils to table
 * t_emg_riskevaluate with id as primary key. The Q, M and E values and the risk level name are
 * separate Strings, so nothing here computes the level from the values; coordinates are nullable
 * Doubles and isDel is an int with both int and Integer setters.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="t_emg_riskevaluate")
public class EmgRiskEvaluate implements Serializable {
	/**
	 * Fixed version id; changing it stops earlier serialized assessments from being read back.
	 */
	private static final long serialVersionUID = 1405486221698957627L;
	// Fields
	@Id
	private String id;
	private String cantonName;// 县(区)
	private String unitName;// 单位名称
	private String riskLevelName;// 风险等级名称
	/**
	 * Accessors for these three keep the lowercase letter, as getqValue, setmValue and geteValue,
	 * so code looking for getQValue will not find them.
	 */
	private String qValue;//Q值
	private String mValue;	//M值
	private String eValue;// 环境风险等级（E值）
	private String entId;// 企业id
	private String evaluateTime;// 评估时间
	/**
	 * The expert list is a single String, so any separator between names is whatever the source
	 * used.
	 */
	private String expertList;// 评估专家名单
	private Double lng;			// --经度
	private Double lat;			// --纬度
	private String entRiskDesc;		// 企业环境风险情况描述
	/**
	 * Defaults to 0; getIsDel boxes it, so it never returns null.
	 */
	private int isDel;                //:是否删除
	private String creatorId;                // 创建者id
	private String createTime;        //:操作时间
	private String editTime;        //:编辑时间
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
	public Integer getIsDel() {
		return isDel;
	}
	/**
	 * Unboxes its argument, so null throws NullPointerException; an int argument goes to the
	 * setIsDel(int) overload further down.
	 */
	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}
	public String getCantonName() {
		return cantonName;
	}

	public void setCantonName(String cantonName) {
		this.cantonName = cantonName;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getqValue() {
		return qValue;
	}

	public void setqValue(String qValue) {
		this.qValue = qValue;
	}

	public String getmValue() {
		return mValue;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

	public String geteValue() {
		return eValue;
	}

	public void seteValue(String eValue) {
		this.eValue = eValue;
	}

	public String getRiskLevelName() {
		return riskLevelName;
	}

	public void setRiskLevelName(String riskLevelName) {
		this.riskLevelName = riskLevelName;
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

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	/**
	 * lng and lat are Double objects that return null until set, so unboxing them unchecked throws
	 * NullPointerException.
	 */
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
	
	public String getEntRiskDesc() {
		return entRiskDesc;
	}
	
	public void setEntRiskDesc(String entRiskDesc) {
		this.entRiskDesc = entRiskDesc;
	}
	
	public String getExpertList() {
		return expertList;
	}

	public void setExpertList(String expertList) {
		this.expertList = expertList;
	}
}
