/*
 * Plain holder for a day's weather summary: air quality index, a day weather code, a level, and
 * the high and low temperatures. All values are kept as strings exactly as given, with no numeric
 * parsing, and any field never set stays null.
 */
package com.iss.zhhb.pm25.bean;

public class WeatherInfo {

    private String aqi;
    private String dayWeaCode;
    private String level;
    private String tempMax;
    private String tempMin;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getDayWeaCode() {
        return dayWeaCode;
    }

    public void setDayWeaCode(String dayWeaCode) {
        this.dayWeaCode = dayWeaCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }
}
