/*
 * One charted reading: factor id, point id, monitoring time, an integer value and a colour.
 */
package com.iss.zhhb.pm25.bean;

public class FactorChartBean {
	private String factorId;
	private int value;
	private String monitortime;
	private String pointId;
	/**
	 * Starts at -1 rather than 0, so getColor returns -1 until setColor is called.
	 */
	private int color = -1;
	public String getFactorId() {
		return factorId;
	}
	public void setFactorId(String factorId) {
		this.factorId = factorId;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public String getMonitortime() {
		return monitortime;
	}
	public void setMonitortime(String monitortime) {
		this.monitortime = monitortime;
	}
	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
}
