package com.example.trafficmanager3.entity;

/**
 * The start screen's content, from splashInfo.do. No field of it is read yet.
 */
public class SplashInfo {
}
