/*
 * Identifies a monitoring point by its id and name, together with the code and name of its region.
 * Every field is a String with a plain accessor pair, and nothing in the class ties the region
 * code to the region name.
 */
package com.iss.zhhb.pm25.bean;

public class CheckPointBean {
	private String pointName;
	private String pointRegionCode;
	private String pointRegionName;
	private String pointId;

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPointRegionCode() {
		return pointRegionCode;
	}

	public void setPointRegionCode(String pointRegionCode) {
		this.pointRegionCode = pointRegionCode;
	}

	public String getPointRegionName() {
		return pointRegionName;
	}

	public void setPointRegionName(String pointRegionName) {
		this.pointRegionName = pointRegionName;
	}
	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
