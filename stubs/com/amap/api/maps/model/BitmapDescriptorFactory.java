/* Stand-in for the AMap SDK's BitmapDescriptorFactory (a plain stand-in of the AMap SDK). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
