package com.example.trafficmanager3.entity;

/**
 * An agent service order in a list, from myOrders.do. No field of it is read yet.
 */
public class OrderList {
}
