package com.example.trafficmanager3.entity;

/**
 * A home banner, from bannerInfo.do. No field of it is read yet.
 */
public class BannerInfo {
}
