/*
 * Holds one advice category row, mapped by xUtils' DbUtils to table t_advice_type with id as
 * primary key; the other fields are plain Strings read and written through getters and setters.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_advice_type")
public class AdviceType implements Serializable {
	/**
	 * Fixing the version keeps serialized copies readable across compatible edits; changing it
	 * makes old copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String id;// 主键
	private String adviceType;// 分类名称
	private String adviceTypeCode;// 分类编码
	/**
	 * Holds the id of another AdviceType; nothing here checks that such a row exists.
	 */
	private String adviceTypeParentId;// 父分类ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdviceTypeCode() {
		return adviceTypeCode;
	}

	public void setAdviceTypeCode(String adviceTypeCode) {
		this.adviceTypeCode = adviceTypeCode;
	}

	public String getAdviceType() {
		return adviceType;
	}

	public void setAdviceType(String adviceType) {
		this.adviceType = adviceType;
	}

	public String getAdviceTypeParentId() {
		return adviceTypeParentId;
	}

	public void setAdviceTypeParentId(String adviceTypeParentId) {
		this.adviceTypeParentId = adviceTypeParentId;
	}

}
