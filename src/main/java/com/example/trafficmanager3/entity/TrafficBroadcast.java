package com.example.trafficmanager3.entity;

/**
 * A safety broadcast, from trafficBroadcast.do. No field of it is read yet.
 */
public class TrafficBroadcast {
}
