/*
 * Same shape as TrafficBroadcast: three public string fields, with time kept as text.
 */
package com.example.trafficmanager3.entity;

/**
 * A travel news item, from travelBook.do, as TrafficBookActivity lists it.
 */
public class TravelBookInfo {
    public String title;
    public String content;
    public String time;
}
