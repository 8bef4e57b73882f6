/*
 * A greenDAO entity, one row per stored user, read and written through these accessors. The
 * strings and the Long id may be null, while tokenTime and the three counts are primitives that
 * default to 0 and cannot hold null.
 */
package com.example.trafficmanager3.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user (greenDAO table USER_INFO), as login and userinfo.do return it.
 */
@Entity
public class UserInfo {
    /**
     * Null until the object is inserted; greenDAO then assigns it.
     */
    @Id
    private Long id;
    private String userName;
    private String phoneNum;
    private String token;
    /**
     * Stored as a plain long; nothing here converts it or compares it.
     */
    private long tokenTime;
    private String userIco;
    /**
     * Nothing here updates these counts when cars or drivers change; they hold whatever the caller
     * last set.
     */
    private int carCount;
    private int driverCount;
    private int userIntegral;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public String getUserIco() {
        return userIco;
    }

    public void setUserIco(String userIco) {
        this.userIco = userIco;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public int getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(int userIntegral) {
        this.userIntegral = userIntegral;
    }
}
