package com.example.trafficmanager3.entity;

/**
 * A driver's violation, from breakInfo.do. No field of it is read yet.
 */
public class DriverBreakInfo {
}
