/*
 * Reading of one factor at one monitoring point. It carries the point's name and classification,
 * the pollution level and colour, the online status and the cameras attached to the point. It is
 * serializable. The camera list serializes with it because PointCameraInfo is serializable,
 * provided the list implementation itself is too.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;
import java.util.List;

public class FactorPointBean implements Serializable {

	private static final long serialVersionUID = -1532207577195530771L;
	private String pointName;
	private String pointclassificat;

	private String factorId;

	/**
	 * An int, so a reading with a fractional part cannot be held here.
	 */
	private int value;

	private String pointId;

	private String polluteColor;

	/**
	 * Kept as a plain int; this class gives its values no meaning.
	 */
	private int onlineStatus;
	
	private String polluteLevel;
	/**
	 * Null until setPointCameraList is called. The list is stored as given, not copied, so later
	 * changes made by the caller show through the getter.
	 */
	private List<PointCameraInfo> pointCameraList;


	public String getPointclassificat() {
		return pointclassificat;
	}

	public void setPointclassificat(String pointclassificat) {
		this.pointclassificat = pointclassificat;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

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

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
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

	public String getPolluteLevel() {
		return polluteLevel;
	}

	public void setPolluteLevel(String polluteLevel) {
		this.polluteLevel = polluteLevel;
	}

	public List<PointCameraInfo> getPointCameraList() {
		return pointCameraList;
	}

	public void setPointCameraList(List<PointCameraInfo> pointCameraList) {
		this.pointCameraList = pointCameraList;
	}

}
