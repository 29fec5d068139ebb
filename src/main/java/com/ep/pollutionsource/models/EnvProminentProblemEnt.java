/*
 * Serializable record of an enterprise problem entry with an id, name, address, creation time,
 * solve status and coordinates.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;
import java.util.Date;

public class EnvProminentProblemEnt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String entName;
    private String entAddress;
    private Date createTime;
    /**
     * isSolve is an int rather than a boolean, so any integer is accepted; it defaults to 0.
     */
    private int isSolve;
    /**
     * The primitive coordinates default to 0.0 when unset.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntAddress() {
        return entAddress;
    }

    public void setEntAddress(String entAddress) {
        this.entAddress = entAddress;
    }

    public Date getCreateTime() {
        // Returns the stored Date itself, so a caller that changes it changes this record too.
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        // Stores the reference it is given, null included.
        this.createTime = createTime;
    }

    public int getIsSolve() {
        return isSolve;
    }

    public void setIsSolve(int isSolve) {
        this.isSolve = isSolve;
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
