/*
 * Carries one vehicle emission test result as plain Strings: test type and unit, ambient
 * conditions, two groups of CO/HC/NO readings, a smoke average, an overall pass flag, and low- and
 * high-idle CO and HC readings, each block with its limits and its own pass flag. No value is
 * parsed or checked here, so callers must convert numbers and compare readings with limits
 * themselves.
 */
package com.ep.pollutionsource.models;

public class CarTestEntity {
	private String checkType;//检测类型
	private String unitName;//检测单位名称
	private String inspectionType;
	/**
	 * Mileage is kept as text exactly as supplied; no unit or number format is enforced.
	 */
	private String odoMeter;//里程数
	private String temperature;//温度
	private String airpressure;//气压
	private String humidity;//湿度
	/**
	 * The CO, HC and NO readings come in two groups told apart only by the 5025 and 2540 suffixes;
	 * every reading stays a String, so an empty or non-numeric value passes through unchanged.
	 */
	private String co5025;
	private String hc5025;
	private String no5025;
	private String co2540;
	private String hc2540;
	private String no2540;
	/**
	 * Only the averaged smoke value is kept; no individual samples are stored in this class.
	 */
	private String smokeAvg;
	/**
	 * The overall result is separate from lowPassed and highPassed; nothing here derives it from
	 * them, so all three must be set by whoever fills the object.
	 */
	private String passed;
	/**
	 * Each idle block pairs a reading with its limit, such as lowidleCo with lowCoLimit; the
	 * comparison itself is not made in this class.
	 */
	private String lowPassed;
	private String lowidleCo;
	private String lowCoLimit;
	private String lowidleHc;
	private String lowHcLimit;
	private String highPassed;
	private String highidleCo;
	private String highCoLimit;
	private String highidleHc;
	private String highHcLimit;
	
	public String getUnitName() {
		return unitName;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public String getInspectionType() {
		return inspectionType;
	}
	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}
	public String getOdoMeter() {
		return odoMeter;
	}
	public void setOdoMeter(String odoMeter) {
		this.odoMeter = odoMeter;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getAirpressure() {
		return airpressure;
	}
	public void setAirpressure(String airpressure) {
		this.airpressure = airpressure;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getCo5025() {
		return co5025;
	}
	public void setCo5025(String co5025) {
		this.co5025 = co5025;
	}
	public String getHc5025() {
		return hc5025;
	}
	public void setHc5025(String hc5025) {
		this.hc5025 = hc5025;
	}
	public String getNo5025() {
		return no5025;
	}
	public void setNo5025(String no5025) {
		this.no5025 = no5025;
	}
	public String getCo2540() {
		return co2540;
	}
	public void setCo2540(String co2540) {
		this.co2540 = co2540;
	}
	public String getHc2540() {
		return hc2540;
	}
	public void setHc2540(String hc2540) {
		this.hc2540 = hc2540;
	}
	public String getNo2540() {
		return no2540;
	}
	public void setNo2540(String no2540) {
		this.no2540 = no2540;
	}
	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getPassed() {
		return passed;
	}
	public void setPassed(String passed) {
		this.passed = passed;
	}
	public String getSmokeAvg() {
		return smokeAvg;
	}
	public void setSmokeAvg(String smokeAvg) {
		this.smokeAvg = smokeAvg;
	}
	/**
	 * Reading accessors use the lowidle prefix while limit accessors use low, so getLowidleCo
	 * pairs with getLowCoLimit.
	 */
	public String getLowidleCo() {
		return lowidleCo;
	}
	public void setLowidleCo(String lowidleCo) {
		this.lowidleCo = lowidleCo;
	}
	public String getLowCoLimit() {
		return lowCoLimit;
	}
	public void setLowCoLimit(String lowCoLimit) {
		this.lowCoLimit = lowCoLimit;
	}
	public String getLowidleHc() {
		return lowidleHc;
	}
	public void setLowidleHc(String lowidleHc) {
		this.lowidleHc = lowidleHc;
	}
	public String getLowHcLimit() {
		return lowHcLimit;
	}
	public void setLowHcLimit(String lowHcLimit) {
		this.lowHcLimit = lowHcLimit;
	}	
	public String getLowPassed() {
		return lowPassed;
	}
	public void setLowPassed(String lowPassed) {
		this.lowPassed = lowPassed;
	}
	/**
	 * The same naming split holds for high idle: getHighidleHc pairs with getHighHcLimit, and
	 * getHighPassed holds this block's result.
	 */
	public String getHighidleCo() {
		return highidleCo;
	}
	public void setHighidleCo(String highidleCo) {
		this.highidleCo = highidleCo;
	}
	public String getHighCoLimit() {
		return highCoLimit;
	}
	public void setHighCoLimit(String highCoLimit) {
		this.highCoLimit = highCoLimit;
	}
	public String getHighidleHc() {
		return highidleHc;
	}
	public void setHighidleHc(String highidleHc) {
		this.highidleHc = highidleHc;
	}
	public String getHighHcLimit() {
		return highHcLimit;
	}
	public void setHighHcLimit(String highHcLimit) {
		this.highHcLimit = highHcLimit;
	}
	public String getHighPassed() {
		return highPassed;
	}
	public void setHighPassed(String highPassed) {
		this.highPassed = highPassed;
	}	
}
