/*
 * Holds a point's id and name, its distance as an int, its latitude and longitude, and a region
 * code and name. It is serializable with a fixed serialVersionUID of 1L.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class PointDistance implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pointId;
    private String pointName;
    /**
     * Distance is a whole number, so a caller must drop any fractional part before setting it. An
     * unset distance reads as 0.
     */
    private int distance;
    /**
     * Latitude and longitude are strings here, not doubles as in CaseInfo, so callers must parse
     * them before doing any arithmetic.
     */
    private String latitude;
    private String longitude;
    private String regionCode;
    private String regionName;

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
