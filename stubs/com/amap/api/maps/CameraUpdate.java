/* Stand-in for the AMap SDK's CameraUpdate (a plain stand-in of the AMap SDK): a new target, and a zoom or NaN to keep it. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
