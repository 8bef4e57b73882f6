/*
 * A single shared logger whose d passes tag and message straight to android.util.Log.d.
 */
package com.example.trafficmanager3.utils.logs;

import android.util.Log;

/**
 * The app's logger.
 */
public class LogImpl {
    private static final LogImpl INSTANCE = new LogImpl();

    public static LogImpl getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
