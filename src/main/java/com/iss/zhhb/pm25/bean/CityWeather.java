/*
 * Maps a city's weather entry to the xUtils table t_city_weather and attaches a WeatherInfo
 * object. The entry is keyed by city name rather than city code.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_city_weather")
public class CityWeather {

    private String cityCode;
    @Id
    private String cityName;
    /**
     * The value is set when the object is constructed, so each new instance records its creation
     * time in milliseconds unless setTimeStamp overwrites it.
     */
    private long timeStamp = System.currentTimeMillis();
    private WeatherInfo weatherInfo;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
