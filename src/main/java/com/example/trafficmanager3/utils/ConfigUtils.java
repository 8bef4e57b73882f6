/*
 * Static helpers over one private SharedPreferences file, so every caller shares the same stored
 * token and phone. Only the token can be removed; nothing here clears the phone.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.trafficmanager3.net.NetService;

/**
 * The logged-in user's token and phone, kept in SharedPreferences.
 */
public class ConfigUtils {
    /**
     * These names must stay the same to read values saved by an earlier run.
     */
    private static final String PREFS = "config";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_PHONE = "user_phone";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserToken(Context context) {
        // Returns null when no token is stored, unlike the phone, which falls back to "".
        return prefs(context).getString(USER_TOKEN, null);
    }

    public static void setUserToken(Context context, String token) {
        // apply writes to disk in the background, but the next getString already sees the new
        // value.
        prefs(context).edit().putString(USER_TOKEN, token).apply();
    }

    /** Also drops the token NetService sends, so no request after a logout carries it. */
    public static void removeUserToken(Context context) {
        prefs(context).edit().remove(USER_TOKEN).apply();
        NetService.getInstance().setUserToken(null);
    }

    /** The stored phone, or "" when none is stored (the registration forms compare it with ""). */
    public static String getUserPhone(Context context) {
        return prefs(context).getString(USER_PHONE, "");
    }

    public static void setUserPhone(Context context, String phone) {
        prefs(context).edit().putString(USER_PHONE, phone).apply();
    }
}
