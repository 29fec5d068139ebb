/*
 * Describes one monitoring site: id, name, code, address, AQI value and level, string coordinates,
 * and two point-type strings. Accessors read and write fields directly, with no parsing or checks.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class SiteListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String siteName;
    private String siteCode;
    private String address;
    /**
     * The only field spelled in capitals, with getAQI and setAQI to match. Any code that maps
     * values by field or property name must use exactly this spelling.
     */
    private String AQI;
    /**
     * A level string set separately from AQI. Nothing here derives it from the AQI value or keeps
     * the two in step.
     */
    private String aqiLevel;
    /**
     * Coordinates are strings, so map code must parse them and handle null or blank values.
     */
    private String latitude;
    private String longitude;
    private String pointType;
    /**
     * The spelling of this name is used as is by its getter and setter. Renaming the field changes
     * any mapping that relies on it.
     */
    private String pointClassificat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAQI() {
        return AQI;
    }

    public void setAQI(String AQI) {
        this.AQI = AQI;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }

    public void setAqiLevel(String aqiLevel) {
        this.aqiLevel = aqiLevel;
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

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getPointClassificat() {
        return pointClassificat;
    }

    public void setPointClassificat(String pointClassificat) {
        this.pointClassificat = pointClassificat;
    }
}
