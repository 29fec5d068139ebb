/*
 * Maps rows of table t_pollution_type through xUtils database annotations, with id as the key.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_pollution_type")
public class PollutionType implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String pollutionTypeCode;
	private String pollutionType;
	/**
	 * The parent id is a plain string; nothing here checks that it names an existing row.
	 */
	private String pollutionTypeParentId;
	private String remarks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPollutionTypeCode() {
		return pollutionTypeCode;
	}

	public void setPollutionTypeCode(String pollutionTypeCode) {
		this.pollutionTypeCode = pollutionTypeCode;
	}

	public String getPollutionType() {
		return pollutionType;
	}

	public void setPollutionType(String pollutionType) {
		this.pollutionType = pollutionType;
	}

	public String getPollutionTypeParentId() {
		return pollutionTypeParentId;
	}

	public void setPollutionTypeParentId(String pollutionTypeParentId) {
		this.pollutionTypeParentId = pollutionTypeParentId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
