/*
 * Serializable average PM2.5 for one region, identified by its region code and name.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

/**
 * 区域的当前实时指标
 *
 */
public class AreaPmAvgBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String RegionCode;
	private String RegionName;

	/**
	 * Held as an int, so it can carry no fractional part and reads 0 until set.
	 */
	private int avgPM25;

	public int getAvgPM25() {
		return avgPM25;
	}

	public void setAvgPM25(int avgPM25) {
		this.avgPM25 = avgPM25;
	}

	public String getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
}
