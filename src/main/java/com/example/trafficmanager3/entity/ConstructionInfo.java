/*
 * Five public string fields and no logic; the start and end times stay text and are never parsed
 * or checked here.
 */
package com.example.trafficmanager3.entity;

/**
 * A road works notice, from constructionInfo.do, as BuildInfoActivity lists it.
 */
public class ConstructionInfo {
    public String title;
    public String address;
    public String startTime;
    public String endTime;
    public String content;
}
