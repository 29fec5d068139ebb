/*
 * One point of a PM2.5 chart: monitoring time, device id and average PM2.5.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class PMChartBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String monitortime;
	private String deviceid;
	/**
	 * Whole numbers only; reads 0 when never set.
	 */
	private int avgpm25;

	public String getMonitortime() {
		return monitortime;
	}

	public void setMonitortime(String monitortime) {
		this.monitortime = monitortime;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public int getAvgpm25() {
		return avgpm25;
	}

	public void setAvgpm25(int avgpm25) {
		this.avgpm25 = avgpm25;
	}

}
