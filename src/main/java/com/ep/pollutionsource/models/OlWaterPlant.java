/*
 * Holds one plant record: id, name, coordinates as strings, and two int codes flag and type.
 * Accessors read and write fields directly.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class OlWaterPlant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String latitude;
    private String longitude;
    /**
     * Both codes default to 0 when they are not set. Nothing in this class limits their range or
     * gives meaning to their values.
     */
    private int flag;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
