package com.example.trafficmanager3.entity;

/**
 * A travel news item, from travelBook.do. No field of it is read yet.
 */
public class TravelBookInfo {
}
