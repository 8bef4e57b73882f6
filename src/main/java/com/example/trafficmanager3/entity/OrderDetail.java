package com.example.trafficmanager3.entity;

/**
 * An agent service order's details, from orderDetail.do. No field of it is read yet.
 */
public class OrderDetail {
}
