/*
 * Monitoring point with name, id, coordinates, region code and name, classification, address
 * description, latest value and control level. Each accessor pair reads or writes one field
 * unchanged. Latitude and longitude default to 0.0, and the integer fields to 0, when never set.
 */
package com.iss.zhhb.pm25.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class PointBean implements Serializable {
    private String pointname;
    private String id;
    private double pointlatitude;
    private double pointlongitude;
    private String pointregioncode;
    private String pointclassificat;
    private String pointaddrdesc;
    /**
     * An int, so any fractional part of a reading cannot be held.
     */
    private int latestValue;
    /**
     * An int here, whereas PMDevice and PMListBean keep the control level as a String, so moving
     * it between them needs parsing.
     */
    private int controllevel;
    private String pointregionname;
    public String getPointname() {
        return pointname;
    }
    public void setPointname(String pointname) {
        this.pointname = pointname;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public double getPointlatitude() {
        return pointlatitude;
    }
    public void setPointlatitude(double pointlatitude) {
        this.pointlatitude = pointlatitude;
    }
    public String getPointregioncode() {
        return pointregioncode;
    }
    public void setPointregioncode(String pointregioncode) {
        this.pointregioncode = pointregioncode;
    }
    public String getPointclassificat() {
        return pointclassificat;
    }
    public void setPointclassificat(String pointclassificat) {
        this.pointclassificat = pointclassificat;
    }
    public String getPointaddrdesc() {
        return pointaddrdesc;
    }
    public void setPointaddrdesc(String pointaddrdesc) {
        this.pointaddrdesc = pointaddrdesc;
    }
    public int getLatestValue() {
        return latestValue;
    }
    public void setLatestValue(int latestValue) {
        this.latestValue = latestValue;
    }
    public int getControllevel() {
        return controllevel;
    }
    public void setControllevel(int controllevel) {
        this.controllevel = controllevel;
    }
    public String getPointregionname() {
        return pointregionname;
    }
    public void setPointregionname(String pointregionname) {
        this.pointregionname = pointregionname;
    }
    public double getPointlongitude() {
        return pointlongitude;
    }
    public void setPointlongitude(double pointlongitude) {
        this.pointlongitude = pointlongitude;
    }
    
}
