/*
 * Holds one river-section record: names, a year-month string, quality and jurisdiction levels, and
 * double coordinates. Accessors read and write fields directly, with no checks.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class OlWaterRiverSectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String sectionName;
    private String riverName;
    /**
     * Kept as an unparsed string, so any sorting or filtering by month must parse it first.
     */
    private String yearMonth;
    /**
     * The level is a string, not an enum, so any value set is accepted.
     */
    private String qualityLevel;
    private String jurisdictionLevel;
    /**
     * Primitive doubles cannot be null. A record whose coordinates were never set reports 0.0,
     * 0.0, which cannot be told apart from a real point at those values.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(String qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public String getJurisdictionLevel() {
        return jurisdictionLevel;
    }

    public void setJurisdictionLevel(String jurisdictionLevel) {
        this.jurisdictionLevel = jurisdictionLevel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
