/*
 * Serializable record of an emergency event, mapped by xUtils to table t_emg_event and keyed by
 * id.
 */
package com.ep.pollutionsource.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_emg_event")
public class EmgEnvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key column for the table.
     */
    @Id
    private String id;
    /**
     * eventCode is separate from id and does not serve as a key.
     */
    private String eventCode;
    private String eventName;
    /**
     * happenTime is text that nothing here parses, so any format is accepted.
     */
    private String happenTime;
    /**
     * The coordinates are strings, so both null and empty mean no position, and numeric use needs
     * parsing first.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
