package com.example.trafficmanager3.entity;

/**
 * A driving limit rule, from LimitLineAndNum.do. No field of it is read yet.
 */
public class LimitInfo {
}
