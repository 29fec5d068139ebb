/*
 * Pairs an AQI value with its publish time, both kept as strings with no parsing.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class OlAirAqiHourData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String rather than a number, so a blank or non-numeric value is stored as is.
     */
    private String aqiValue;
    private String publishTime;

    public String getAqiValue() {
        return aqiValue;
    }

    public void setAqiValue(String aqiValue) {
        this.aqiValue = aqiValue;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
