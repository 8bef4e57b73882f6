package com.example.trafficmanager3.entity;

/**
 * A vehicle check station, from monitoringStationInfoV2.do. No field of it is read yet.
 */
public class CheckSite {
}
