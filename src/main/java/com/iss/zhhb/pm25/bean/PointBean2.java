/*
 * Holds three strings, a record id, a point id and a point name, with plain accessors. id and
 * pointId are separate fields, and nothing here ties one to the other.
 */
package com.iss.zhhb.pm25.bean;

public class PointBean2 {

    private String id;
    private String pointId;
    private String pointName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
