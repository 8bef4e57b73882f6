/*
 * Shows short toasts from anywhere once init has stored the application context; before init,
 * showToast does nothing.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context given at start.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
