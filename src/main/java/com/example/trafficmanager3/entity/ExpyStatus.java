package com.example.trafficmanager3.entity;

/**
 * An expressway's status, from expyInfo.do. No field of it is read yet.
 */
public class ExpyStatus {
}
