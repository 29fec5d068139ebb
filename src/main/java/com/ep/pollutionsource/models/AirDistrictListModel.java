/*
 * Serializable holder for a district's id, name and centre point, with plain getters and setters.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class AirDistrictListModel implements Serializable {

    /**
     * Fixed at 1, so changing a field's type breaks reading copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * The coordinates are primitives that default to 0.0, so an unset centre reads as 0,0 rather
     * than null.
     */
    private double centerLatitude;
    private double centerLongitude;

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

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public void setCenterLatitude(double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setCenterLongitude(double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }
}
