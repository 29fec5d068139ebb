/*
 * Holds a case's text content, an address, and a latitude and longitude as doubles. It is
 * serializable with a fixed serialVersionUID of 1L, so serialized forms keep matching while field
 * changes stay compatible.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class CaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String address;
    /**
     * Unset coordinates stay at the double default of 0.0.
     */
    private double latitude;
    private double longitude;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
