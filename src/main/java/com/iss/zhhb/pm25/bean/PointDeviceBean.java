/*
 * Plain data holder for one device attached to a monitoring point, with a list of factor beans.
 * Every scalar field, including coordinates, battery voltage and report interval, is kept as a
 * String, so callers must parse numbers themselves and handle null or malformed text.
 */
package com.iss.zhhb.pm25.bean;

import java.util.List;

public class PointDeviceBean {

	/**
	 * The field name starts with a capital letter while its accessors are getFactorarray and
	 * setFactorarray; the list is stored and returned as the same reference.
	 */
	private List<FactorBean> Factorarray;

	private String remark;
	private String dataReportInterval;
	private String supplierCode;
	/**
	 * Coordinates are strings here, unlike the double coordinates in PointData, so conversion
	 * happens wherever they are used.
	 */
	private String deviceLongitude;
	private String simCode;
	private String batteryVoltage;
	/**
	 * A string flag rather than a boolean; its accepted values are set by whoever fills the bean.
	 */
	private String isDelete;
	private String deviceLatitude;
	private String deviceId;
	private String correctTime;
	private String deviceInstallTime;


	public String getDeviceInstallTime() {
		return deviceInstallTime;
	}

	public void setDeviceInstallTime(String deviceInstallTime) {
		this.deviceInstallTime = deviceInstallTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDataReportInterval() {
		return dataReportInterval;
	}

	public void setDataReportInterval(String dataReportInterval) {
		this.dataReportInterval = dataReportInterval;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getDeviceLongitude() {
		return deviceLongitude;
	}

	public void setDeviceLongitude(String deviceLongitude) {
		this.deviceLongitude = deviceLongitude;
	}

	public String getSimCode() {
		return simCode;
	}

	public void setSimCode(String simCode) {
		this.simCode = simCode;
	}

	public String getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(String batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getDeviceLatitude() {
		return deviceLatitude;
	}

	public void setDeviceLatitude(String deviceLatitude) {
		this.deviceLatitude = deviceLatitude;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCorrectTime() {
		return correctTime;
	}

	public void setCorrectTime(String correctTime) {
		this.correctTime = correctTime;
	}

	public List<FactorBean> getFactorarray() {
		return Factorarray;
	}

	public void setFactorarray(List<FactorBean> factorarray) {
		this.Factorarray = factorarray;
	}

}
