/* Stand-in for the AMap SDK's AMapLocationListener (a plain stand-in of the AMap SDK). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
