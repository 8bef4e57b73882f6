/*
 * Converts dp to pixels: at density 3, 96dp gives 96 * 3 + 0.5 = 288.5, which is cast to 288.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp to px at the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
