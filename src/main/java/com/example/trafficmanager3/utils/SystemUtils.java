/*
 * Two context lookups that never throw on missing storage or package info: where the app keeps its
 * working files, and the manifest's versionName.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class SystemUtils {

    /**
     * The app's own external files folder (its internal one when there is no external storage),
     * always ending in "/" so callers append sub-paths directly.
     */
    public static String getWorkingDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
