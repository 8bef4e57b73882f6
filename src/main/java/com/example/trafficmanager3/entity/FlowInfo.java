package com.example.trafficmanager3.entity;

/**
 * A mobile data offer, from getFlowRate.do. No field of it is read yet.
 */
public class FlowInfo {
}
