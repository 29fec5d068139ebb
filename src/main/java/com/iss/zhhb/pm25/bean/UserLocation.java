/*
 * Serializable holder for one person's reported position: an id, a user name, a trName field, and
 * the latitude and longitude kept as strings. SysUserHelper.getUserLocation builds a list of these
 * by parsing the response's result array with fastjson, which matches JSON keys to these setters.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

public class UserLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String trName;
    /**
     * Coordinates stay strings, so callers must parse them before using them as numbers.
     */
    private String latitude;
    private String longitude;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrName() {
        return trName;
    }

    public void setTrName(String trName) {
        this.trName = trName;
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
