/*
 * Holds pngname together with the doubles xmin, xmax, ymin and ymax, which bound a rectangle.
 */
package com.iss.zhhb.pm25.bean;

public class MapRenderBean {

    private String pngname;
    /**
     * Nothing keeps xmin below xmax or ymin below ymax. A fresh object has all four at 0.0, which
     * is a zero-size box.
     */
    private double xmin;
    private double xmax;
    private double ymin;
    private double ymax;

    public String getPngname() {
        return pngname;
    }

    public void setPngname(String pngname) {
        this.pngname = pngname;
    }

    public double getXmin() {
        return xmin;
    }

    public void setXmin(double xmin) {
        this.xmin = xmin;
    }

    public double getXmax() {
        return xmax;
    }

    public void setXmax(double xmax) {
        this.xmax = xmax;
    }

    public double getYmin() {
        return ymin;
    }

    public void setYmin(double ymin) {
        this.ymin = ymin;
    }

    public double getYmax() {
        return ymax;
    }

    public void setYmax(double ymax) {
        this.ymax = ymax;
    }
}
