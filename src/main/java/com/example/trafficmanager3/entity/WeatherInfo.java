/*
 * A greenDAO entity, one row per stored forecast. Every value, the temperatures included, is a
 * string, so nothing here checks or compares them as numbers.
 */
package com.example.trafficmanager3.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Today's weather and driving limits (greenDAO table WEATHER_INFO), from weatherInfo.do.
 */
@Entity
public class WeatherInfo {
    /**
     * Null until the object is inserted, when greenDAO assigns it, so saving a fresh object adds a
     * row rather than replacing the old one.
     */
    @Id
    private Long id;
    /**
     * Text such as "12"; convert it before comparing, since as strings "9" sorts after "12".
     */
    private String lowestTemp;
    private String maxTemp;
    private String weather;
    private String todayRule;
    private String tomorrowRule;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLowestTemp() {
        return lowestTemp;
    }

    public void setLowestTemp(String lowestTemp) {
        this.lowestTemp = lowestTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTodayRule() {
        return todayRule;
    }

    public void setTodayRule(String todayRule) {
        this.todayRule = todayRule;
    }

    public String getTomorrowRule() {
        return tomorrowRule;
    }

    public void setTomorrowRule(String tomorrowRule) {
        this.tomorrowRule = tomorrowRule;
    }
}
