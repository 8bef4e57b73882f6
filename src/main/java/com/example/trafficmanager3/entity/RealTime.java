/*
 * A bean for one camera point. jd and wd are boxed Doubles, so a missing value stays null instead
 * of 0.0, and unboxing it without a check throws a NullPointerException.
 */
package com.example.trafficmanager3.entity;

/**
 * A real-time traffic camera point from realTimeTraffic.do.
 */
public class RealTime {
    private Double jd;
    private Double wd;
    private String position;

    public Double getJd() {
        return jd;
    }

    public void setJd(Double jd) {
        this.jd = jd;
    }

    public Double getWd() {
        return wd;
    }

    public void setWd(Double wd) {
        this.wd = wd;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
