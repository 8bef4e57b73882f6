/*
 * Four public string fields and no logic; one object per weekday row of the list.
 */
package com.example.trafficmanager3.entity;

/**
 * A driving limit rule of one weekday, from LimitLineAndNum.do, as LimitListActivity lists it.
 */
public class LimitInfo {
    public String week;
    public String number;
    public String area;
    public String time;
}
