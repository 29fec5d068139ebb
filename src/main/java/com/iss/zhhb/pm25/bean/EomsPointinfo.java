/*
 * Holds a point's id, name, region name and device code as strings, plus a row-kind flag. The flag
 * is a public, mutable instance field that starts at 1, so each new object counts as a point row
 * until it is changed.
 */
package com.iss.zhhb.pm25.bean;

public class EomsPointinfo {

    // 0 = letter header row, 1 = point row
    public int TAG_TYPE = 1;
    private String id;
    private String pointname;
    private String pointregionname;
    private String deviceCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getPointregionname() {
        return pointregionname;
    }

    public void setPointregionname(String pointregionname) {
        this.pointregionname = pointregionname;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
