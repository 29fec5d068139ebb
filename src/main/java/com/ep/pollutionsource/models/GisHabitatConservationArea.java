/*
 * Serializable holder for a habitat conservation area's id, name, ecological function, area and
 * coordinates.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class GisHabitatConservationArea implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a plain field, since unlike the Emg records this class has no table mapping.
     */
    private String id;
    private String hcaName;
    private String ecologyFunction;
    /**
     * area is a string, so this class fixes no unit or number format.
     */
    private String area;
    /**
     * Latitude and longitude are strings too; they may be null and must be parsed before use as
     * numbers.
     */
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHcaName() {
        return hcaName;
    }

    public void setHcaName(String hcaName) {
        this.hcaName = hcaName;
    }

    public String getEcologyFunction() {
        return ecologyFunction;
    }

    public void setEcologyFunction(String ecologyFunction) {
        this.ecologyFunction = ecologyFunction;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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
}
