package com.example.trafficmanager3.entity;

/**
 * A road works notice, from constructionInfo.do. No field of it is read yet.
 */
public class ConstructionInfo {
}
