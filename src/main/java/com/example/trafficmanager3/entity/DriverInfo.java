/*
 * A plain bean with no database annotation, so it lives only in memory; its id is a String, unlike
 * the Long keys of the stored entities.
 */
package com.example.trafficmanager3.entity;

/**
 * One of the user's drivers, as myDriver.do lists them.
 */
public class DriverInfo {
    private String id;
    private String driverName;
    private String fileNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getFileNum() {
        return fileNum;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }
}
