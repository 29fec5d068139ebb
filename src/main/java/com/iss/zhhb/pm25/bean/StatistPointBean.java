/*
 * Holds a single point name string with a plain getter and setter.
 */
package com.iss.zhhb.pm25.bean;

public class StatistPointBean {

    private String pointName;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
