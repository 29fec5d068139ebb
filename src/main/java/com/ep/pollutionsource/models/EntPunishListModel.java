/*
 * Carries one penalty record as a flat bean of text fields with paired getters and setters and no
 * logic. Nothing is validated, converted or defaulted: each setter stores exactly what it
 * receives, null included, and each getter hands it back. Dates, times, coordinates, file size and
 * state flags are all kept as String, so any parsing or ordering falls to the caller. It is
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class EntPunishListModel implements Serializable {

	// 环保行政处罚实体类
	private String remarks;
	/**
	 * Several separate audit stamps are kept: createDate and updateDate, createTime and
	 * updateTime, and editTime further down. The class sets none of them and never keeps them in
	 * step, so only the ones a caller fills hold a value.
	 */
	private String createDate;
	private String updateDate;
	private String createTime;
	private String updateTime;
	/**
	 * The identifier fields instanceId, entId, id, punishUnitId and attachId are plain strings
	 * with no uniqueness or format rule here. equals and hashCode are not overridden, so two beans
	 * with the same id are still distinct objects in sets and maps.
	 */
	private String instanceId;
	private String entId;
	private String punishDate;
	private String punishUnit;
	private String punishContent;
	private String violatedClause;
	private String basisClause;
	private String punishInfo;
	private String punishActionInfo;
	private String excuteState;
	/**
	 * The sanction document is described by several loose fields: a paper value, its number, a
	 * path and name, and a file name, extension and size. None is derived from another, so
	 * changing the file name leaves the extension and size as they were unless they are set too.
	 */
	private String punishSlettedPaper;
	private String punishSlettedPaperno;
	private String papernoPath;
	private String papernoName;
	private String punishPaperFileName;
	private String punishPaperFileEx;
	/**
	 * Size is text, so comparing two sizes as strings orders them by characters; for example "900"
	 * sorts after "1200".
	 */
	private String punishPaperFileSize;
	/**
	 * Coordinates are strings, so an empty or non-numeric value passes through unchanged and only
	 * fails when some caller parses it.
	 */
	private String longitude;
	private String latitude;
	private String entName;
	private String evidenceMaterialPath;
	private String punishUnitId;
	private String id;
	private String attachId;
	private String punishReason;
	private String evidenceMaterialName;
	/**
	 * isNewRecord is a String rather than a boolean, so any text can be stored in it, not just two
	 * states.
	 */
	private String isNewRecord;
	private String editTime;
	

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEntId() {
		return entId;
	}
	public void setEntId(String entId) {
		this.entId = entId;
	}
	public String getPunishDate() {
		return punishDate;
	}
	public void setPunishDate(String punishDate) {
		this.punishDate = punishDate;
	}
	public String getPunishUnit() {
		return punishUnit;
	}
	public void setPunishUnit(String punishUnit) {
		this.punishUnit = punishUnit;
	}
	public String getPunishContent() {
		return punishContent;
	}
	public void setPunishContent(String punishContent) {
		this.punishContent = punishContent;
	}
	public String getViolatedClause() {
		return violatedClause;
	}
	public void setViolatedClause(String violatedClause) {
		this.violatedClause = violatedClause;
	}
	public String getBasisClause() {
		return basisClause;
	}
	public void setBasisClause(String basisClause) {
		this.basisClause = basisClause;
	}
	public String getPunishInfo() {
		return punishInfo;
	}
	public void setPunishInfo(String punishInfo) {
		this.punishInfo = punishInfo;
	}
	public String getPunishActionInfo() {
		return punishActionInfo;
	}
	public void setPunishActionInfo(String punishActionInfo) {
		this.punishActionInfo = punishActionInfo;
	}
	public String getExcuteState() {
		return excuteState;
	}
	public void setExcuteState(String excuteState) {
		this.excuteState = excuteState;
	}
	public String getPunishSlettedPaperno() {
		return punishSlettedPaperno;
	}
	public void setPunishSlettedPaperno(String punishSlettedPaperno) {
		this.punishSlettedPaperno = punishSlettedPaperno;
	}
	public String getPunishPaperFileName() {
		return punishPaperFileName;
	}
	public void setPunishPaperFileName(String punishPaperFileName) {
		this.punishPaperFileName = punishPaperFileName;
	}
	public String getAttachId() {
		return attachId;
	}
	public void setAttachId(String attachId) {
		this.attachId = attachId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getPunishPaperFileEx() {
		return punishPaperFileEx;
	}
	public void setPunishPaperFileEx(String punishPaperFileEx) {
		this.punishPaperFileEx = punishPaperFileEx;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getEntName() {
		return entName;
	}
	public void setEntName(String entName) {
		this.entName = entName;
	}
	public String getEditTime() {
		return editTime;
	}
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
	public String getIsNewRecord() {
		return isNewRecord;
	}
	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getEvidenceMaterialPath() {
		return evidenceMaterialPath;
	}
	public void setEvidenceMaterialPath(String evidenceMaterialPath) {
		this.evidenceMaterialPath = evidenceMaterialPath;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getPunishSlettedPaper() {
		return punishSlettedPaper;
	}
	public void setPunishSlettedPaper(String punishSlettedPaper) {
		this.punishSlettedPaper = punishSlettedPaper;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getPunishPaperFileSize() {
		return punishPaperFileSize;
	}
	public void setPunishPaperFileSize(String punishPaperFileSize) {
		this.punishPaperFileSize = punishPaperFileSize;
	}
	public String getEvidenceMaterialName() {
		return evidenceMaterialName;
	}
	public void setEvidenceMaterialName(String evidenceMaterialName) {
		this.evidenceMaterialName = evidenceMaterialName;
	}
	public String getInstanceId() {
		return instanceId;
	}
	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	public String getPunishReason() {
		return punishReason;
	}
	public void setPunishReason(String punishReason) {
		this.punishReason = punishReason;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getPapernoPath() {
		return papernoPath;
	}
	public void setPapernoPath(String papernoPath) {
		this.papernoPath = papernoPath;
	}
	public String getPunishUnitId() {
		return punishUnitId;
	}
	public void setPunishUnitId(String punishUnitId) {
		this.punishUnitId = punishUnitId;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getPapernoName() {
		return papernoName;
	}
	public void setPapernoName(String papernoName) {
		this.papernoName = papernoName;
	}
	
	
	
	
}
