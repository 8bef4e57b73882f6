package com.example.trafficmanager3.entity;

/**
 * A business, from bussinessInfo.do. No field of it is read yet.
 */
public class SellerInfo {
}
