/*
 * Static helpers: package version lookups, a phone number pattern check, an unchecked cast, a null
 * check, the save path for a downloaded .apk and MD5 hashing.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

public class Utils {
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit: 139 followed by eight more digits passes, while a
        // second digit of 2 or a length other than 11 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }

    /**
     * Returns the object, or throws NullPointerException when it is null.
     */
    public static <T> T notNullCheck(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Where a download from this URL is saved: the downloads folder, under the URL's last path
     * segment, as an .apk.
     */
    public static String getSaveFilePath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A last segment "update" becomes "update.apk"; "app.apk" stays as it is.
        if (!name.endsWith(".apk")) {
            name += ".apk";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, name).getPath();
    }

    /**
     * The lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMd5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // b & 0xff turns the signed byte into 0 to 255 so that %02x gives two digits; for
            // example, byte -1 becomes "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 must be present on every Java platform, so failures here are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
