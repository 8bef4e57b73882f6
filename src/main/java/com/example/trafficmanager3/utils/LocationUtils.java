/*
 * Wraps one AMapLocationClient per instance. Options gathered through setOnceLocation are applied
 * when startLocation runs. Each location callback is split by error code into a success or an
 * error call on the caller's listener. Call onDestroy when done to release the client.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Location through the AMap client: startLocation hands each fix (place and coordinates in the
 * AMapLocation) to onSuccess, or the client's error code, text and detail to onError.
 */
public class LocationUtils {
    private final AMapLocationClient client;
    private final AMapLocationClientOption option = new AMapLocationClientOption();

    public interface OnLocationListener {
        void onSuccess(AMapLocation aMapLocation);

        void onError(int errorCode, String errorInfo, String locationDetail);
    }

    public LocationUtils(Context context) {
        client = new AMapLocationClient(context);
    }

    /** true: one fix, then the client stops; false: fixes until onDestroy. */
    public void setOnceLocation(boolean once) {
        option.setOnceLocation(once);
    }

    public void startLocation(final OnLocationListener listener) {
        // The option is set right before starting, so the latest setOnceLocation value is the one
        // in force.
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Any code other than LOCATION_SUCCESS counts as failure, and the listener gets
                // the client's own code, info and detail texts.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    listener.onSuccess(location);
                } else {
                    listener.onError(location.getErrorCode(), location.getErrorInfo(), location.getLocationDetail());
                }
            }
        });
        client.startLocation();
    }

    public void onDestroy() {
        client.onDestroy();
    }
}
