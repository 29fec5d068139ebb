/*
 * Holds a string key with a numeric value num and an x and y position. All three numbers are
 * doubles that default to 0.0, and the accessors store and return values unchanged.
 */
package com.iss.zhhb.pm25.bean;

public class CityGridMessage {

    private String key;
    private double num;
    private double x;
    private double y;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
