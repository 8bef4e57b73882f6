/*
 * Three public string fields and no logic; time is kept as text, not as a date.
 */
package com.example.trafficmanager3.entity;

/**
 * A safety broadcast, from trafficBroadcast.do, as TrafficBroadcastActivity lists it.
 */
public class TrafficBroadcast {
    public String title;
    public String content;
    public String time;
}
