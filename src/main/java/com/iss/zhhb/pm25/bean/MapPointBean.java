/*
 * Monitoring point placed on a map: id, name and double coordinates, one factor's value and a
 * running sum, pollution level and colour, online and over-limit status, monitoring time and
 * factor name. It is a serializable plain holder, and every accessor reads or writes its own field
 * with no conversion.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class MapPointBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pointId;
    private String pointName;
    /**
     * Coordinates default to 0.0 when never set, which is itself a valid position, so an unset
     * point cannot be told apart from one at latitude and longitude zero.
     */
    private double pointLatitude;
    private double pointLongitude;
    private String pointClassificat;
    private String factorId;
    /**
     * sumValue and value are independent; neither setter updates the other.
     */
    private double sumValue;
    private double value;
    private String polluteColor;
    private String polluteLevel;
	/**
	 * Held as an int, while the over-limit status below is a String, so the two status values are
	 * compared differently.
	 */
	private int onlineStatus;
	/**
	 * The field name starts with a capital letter, but its accessors are getOverprooStatus and
	 * setOverprooStatus.
	 */
	private String OverprooStatus;
	private String monitorTime;
	private String factorName;
	
	public String getPointId() {
		return pointId;
	}
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public double getPointLatitude() {
		return pointLatitude;
	}
	public void setPointLatitude(double pointLatitude) {
		this.pointLatitude = pointLatitude;
	}
	public double getPointLongitude() {
		return pointLongitude;
	}
	public void setPointLongitude(double pointLongitude) {
		this.pointLongitude = pointLongitude;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public String getPointClassificat() {
		return pointClassificat;
	}
	public void setPointClassificat(String pointClassificat) {
		this.pointClassificat = pointClassificat;
	}
	public String getFactorId() {
		return factorId;
	}
	public void setFactorId(String factorId) {
		this.factorId = factorId;
	}
	public int getOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	public double getSumValue() {
		return sumValue;
	}
	public void setSumValue(double sumValue) {
		this.sumValue = sumValue;
	}
	public String getMonitorTime() {
		return monitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String getPolluteColor() {
		return polluteColor;
	}
	public void setPolluteColor(String polluteColor) {
		this.polluteColor = polluteColor;
	}
	public String getPolluteLevel() {
		return polluteLevel;
	}
	public void setPolluteLevel(String polluteLevel) {
		this.polluteLevel = polluteLevel;
	}
	public String getOverprooStatus() {
		return OverprooStatus;
	}
	public void setOverprooStatus(String overprooStatus) {
		OverprooStatus = overprooStatus;
	}
	public String getFactorName() {
		return factorName;
	}
	public void setFactorName(String factorName) {
		this.factorName = factorName;
	}
    
}
