/*
 * Holds one emergency response team record, mapped by xUtils' DbUtils to table t_emg_team with id
 * as primary key. Besides contact and leader details it carries two head counts, an assessment
 * flag, owner ids for an enterprise or government department, and free-text descriptions of staff,
 * equipment, materials, technology and funding. Unlike the drill model, coordinates here are
 * Strings, and the int fields have both int and Integer setters with Integer getters.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="t_emg_team")
public class EmgEmergencyTeam implements Serializable {

	// Fields
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -4206431253196638291L;
	
	@Id
	private String id;
	private String teamName;		// 应急队伍名称
	private String teamType;		// 应急队伍类别
	private String antonName;       // 隶属公司
	private String linkName;        // 联系人
	private String linkPhone;       // 联系电话
	private String teamLeader;      // 负责人
	private String teamLeaderLinkPhone;   // 负责人联系电话
	private String address;        // 队伍所在地址
	/**
	 * peoplecount and highPeopleCount are independent ints; nothing here checks that the long-term
	 * count does not exceed the total.
	 */
	private int peoplecount;         // 长期队员数
	private int highPeopleCount; 	     // 队伍规模总人数
	private String fileName; 		// 上传附件名
	/**
	 * Longitude and latitude are text, so a caller must parse them and handle empty or non-numeric
	 * values before numeric use.
	 */
	private String lng; 		    // 经度
	private String lat; 			// 纬度
	/**
	 * Being an int, an unset team reads as 0; the meaning of other values is decided outside this
	 * class.
	 */
	private int teamFlag; 			// 是否经过评估
	private String entId; 			// 企业id
	private String goId; 			// 政府部门ID
	private String createTime;		//操作时间
	private String editTime;    //编辑时间
	/**
	 * isDel defaults to 0 when never set.
	 */
	private int isDel;
	private String creatorId; 		// 创建者
	/**
	 * A String rather than a boolean, so its yes or no values are whatever text the source
	 * supplies.
	 */
	private String isEmergencyTeam;		// 是否是应急队伍
	private String teamLevel;    // 应急队伍等级
	private String teamSpecialty;   //队伍专业描述
	
	private String teamDesc;        // 队伍描述
	private String basicSituation;  // 应急人员基本情况
	private String equipmentDesc;   // 应急装备情况描述
	private String materialDesc;    // 应急物资情况  
	private String technologyDesc;  // 应急技术情况描述
	private String emergency;       // 应急投入和经费  
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * These int setters overload the Integer setters further down; Java picks this version for int
	 * arguments and the Integer version for boxed ones.
	 */
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	public void setPeoplecount(int peoplecount) {
		this.peoplecount = peoplecount;
	}
	public void setHighPeopleCount(int highPeopleCount) {
		this.highPeopleCount = highPeopleCount;
	}
	public void setTeamFlag(int teamFlag) {
		this.teamFlag = teamFlag;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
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
	 * Unboxes its argument, so null throws NullPointerException instead of clearing the flag.
	 */
	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}
	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamType() {
		return teamType;
	}

	public void setTeamType(String teamType) {
		this.teamType = teamType;
	}

	public String getAntonName() {
		return antonName;
	}

	public void setAntonName(String antonName) {
		this.antonName = antonName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getTeamLeader() {
		return teamLeader;
	}

	public void setTeamLeader(String teamLeader) {
		this.teamLeader = teamLeader;
	}

	public String getTeamLeaderLinkPhone() {
		return teamLeaderLinkPhone;
	}

	public void setTeamLeaderLinkPhone(String teamLeaderLinkPhone) {
		this.teamLeaderLinkPhone = teamLeaderLinkPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Boxes the int field, so it returns 0 rather than null for a team whose count was never set.
	 */
	public Integer getPeoplecount() {
		return peoplecount;
	}

	public void setPeoplecount(Integer peoplecount) {
		this.peoplecount = peoplecount;
	}

	public Integer getHighPeopleCount() {
		return highPeopleCount;
	}

	public void setHighPeopleCount(Integer highPeopleCount) {
		this.highPeopleCount = highPeopleCount;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTeamLevel() {
		return teamLevel;
	}

	public void setTeamLevel(String teamLevel) {
		this.teamLevel = teamLevel;
	}
	
	public String getTeamSpecialty() {
		return teamSpecialty;
	}

	public void setTeamSpecialty(String teamSpecialty) {
		this.teamSpecialty = teamSpecialty;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getIsEmergencyTeam() {
		return isEmergencyTeam;
	}

	public void setIsEmergencyTeam(String isEmergencyTeam) {
		this.isEmergencyTeam = isEmergencyTeam;
	}

	public Integer getTeamFlag() {
		return teamFlag;
	}

	public void setTeamFlag(Integer teamFlag) {
		this.teamFlag = teamFlag;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getGoId() {
		return goId;
	}

	public void setGoId(String goId) {
		this.goId = goId;
	}

	/**
	 * The description fields from teamDesc to emergency are independent free text; none is derived
	 * from another or required.
	 */
	public String getTeamDesc() {
		return teamDesc;
	}

	public void setTeamDesc(String teamDesc) {
		this.teamDesc = teamDesc;
	}

	public String getBasicSituation() {
		return basicSituation;
	}

	public void setBasicSituation(String basicSituation) {
		this.basicSituation = basicSituation;
	}

	public String getEquipmentDesc() {
		return equipmentDesc;
	}

	public void setEquipmentDesc(String equipmentDesc) {
		this.equipmentDesc = equipmentDesc;
	}

	public String getMaterialDesc() {
		return materialDesc;
	}

	public void setMaterialDesc(String materialDesc) {
		this.materialDesc = materialDesc;
	}

	public String getTechnologyDesc() {
		return technologyDesc;
	}

	public void setTechnologyDesc(String technologyDesc) {
		this.technologyDesc = technologyDesc;
	}

	public String getEmergency() {
		return emergency;
	}

	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}
}
