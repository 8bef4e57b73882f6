/*
 * Stand-in for the AMap SDK's AMapLocation (a plain stand-in of the AMap SDK): a fix with its
 * address parts, or an error code (0 means success) with its text.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    String address = "";
    String district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }
}
