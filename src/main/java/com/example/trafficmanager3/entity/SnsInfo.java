package com.example.trafficmanager3.entity;

/**
 * A news item, from infoDetails.do. No field of it is read yet.
 */
public class SnsInfo {
}
