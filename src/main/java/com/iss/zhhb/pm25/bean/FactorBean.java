/*
 * Monitoring-factor record stored by xUtils in table t_factor_v4 and serializable. It holds a
 * factor's name, parent id, value, pollution level and colour, unit, status and rate. setUnit
 * normalises the unit through a lookup built for each instance. Equality and hashing use
 * factor_name alone, so collections treat beans with the same name as one factor.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;
import java.util.HashMap;

@Table(name = "t_factor_v4")
public class FactorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The int _id is the database key and unique column, kept apart from the string id that setId
	 * fills.
	 */
	@Id
	@Unique
	private int _id;

	private String id;
	private String factor_name;// 指标名称
	private String factor_parent_id;// 父id
	private String polluteLevel;// 污染级别
	private String value;// 监测值
	private String polluteColor;
	/**
	 * Used as is when setUnit is never called; it is already in the plain Unicode form the lookup
	 * produces.
	 */
	private String unit = "ug/m\u00b3";
	private String factor_chname;
	private int onlineStatus;// 状态
	private float over_rate;
	private String factor_code;
	private int tag;
	/**
	 * Each instance builds its own lookup in the constructor, mapping other spellings of a unit to
	 * the form that is kept.
	 */
	private HashMap<String, String> unitMaping = new HashMap<String, String>();
	public FactorBean() {
		// Maps the HTML-entity spelling to plain Unicode, so "&mu;g/m&sup3;" becomes "μg/m³".
		unitMaping.put("&mu;g/m&sup3;", "\u03bcg/m\u00b3");
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Stores the given text, then swaps in the mapped spelling if the lookup has one; any other
	 * value, null included, is kept unchanged because HashMap.containsKey(null) is false here.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
		if(unitMaping.containsKey(unit)){
			this.unit = unitMaping.get(unit);
		}
	}

	public String getFactor_name() {
		return factor_name;
	}

	/**
	 * Second accessor pair for the same factor_name field, so both naming styles read and write
	 * one value.
	 */
	public String getFactorName() {
		return factor_name;
	}

	public void setFactorName(String factor_name) {
		this.factor_name = factor_name;
	}

	public void setFactor_name(String factor_name) {
		this.factor_name = factor_name;
	}

	public String getFactor_parent_id() {
		return factor_parent_id;
	}

	public void setFactor_parent_id(String factor_parent_id) {
		this.factor_parent_id = factor_parent_id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPolluteLevel() {
		return polluteLevel;
	}

	public void setPolluteLevel(String polluteLevel) {
		this.polluteLevel = polluteLevel;
	}

	public String getPolluteColor() {
		return polluteColor;
	}

	public void setPolluteColor(String polluteColor) {
		this.polluteColor = polluteColor;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	/**
	 * Compares factor names only, ignoring value, unit and status; a null argument or an object of
	 * another type gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof FactorBean) {
			FactorBean fb = (FactorBean) o;
			return this.factor_name.equals(fb.getFactor_name());
		}

		return false;
	}

	/**
	 * Matches equals by hashing only the name; a null name hashes to 0.
	 */
	@Override
	public int hashCode() {
		return factor_name == null ? 0 : factor_name.hashCode();
	}

	public String getFactor_chname() {
		return factor_chname;
	}

	public void setFactor_chname(String factor_chname) {
		this.factor_chname = factor_chname;
	}

	public float getOver_rate() {
		return over_rate;
	}

	public void setOver_rate(float over_rate) {
		this.over_rate = over_rate;
	}

	public String getFactor_code() {
		return factor_code;
	}

	public void setFactor_code(String factor_code) {
		this.factor_code = factor_code;
	}

}
