/*
 * Maps a city entry to the xUtils table t_server_city1. It has the same location fields as
 * AllCityBean (an id, parent id, code, name, pinyin and center coordinates) plus a server URL
 * string and a factor id.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_server_city1")
public class ServerCityBean {

    private String id;
    private String parentId;
    /**
     * As in AllCityBean, code rather than id is the primary key, so two entries with the same code
     * resolve to one row.
     */
    @Id
    private String code;
    private String name;
    private String pinyin;
    /**
     * The server URL is held as plain text, and nothing here checks that it is a well-formed
     * address.
     */
    private String serverUrl;
    private String factorId;
    /**
     * Center coordinates default to 0.0 when never set.
     */
    private double centerLatitude;
    private double centerLongitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getFactorId() {
        return factorId;
    }

    public void setFactorId(String factorId) {
        this.factorId = factorId;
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
