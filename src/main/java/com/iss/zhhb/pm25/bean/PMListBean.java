/*
 * List row for one device: region name and code, device name and id, control level and average
 * PM2.5. The accessors use all-lowercase names such as getDevicename, unlike PMDevice's
 * getDeviceName, so code moving values between the two classes cannot rely on matching names.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class PMListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String regionname;
	private String devicename;
	private String regioncode;
	private String controllevel;
	private String deviceid;
	/**
	 * Defaults to 0, so a row with no reading shows the same value as a measured zero.
	 */
	private int avgpm25;
	public String getRegionname() {
		return regionname;
	}
	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}
	public String getDevicename() {
		return devicename;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public String getRegioncode() {
		return regioncode;
	}
	public void setRegioncode(String regioncode) {
		this.regioncode = regioncode;
	}
	public String getControllevel() {
		return controllevel;
	}
	public void setControllevel(String controllevel) {
		this.controllevel = controllevel;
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
