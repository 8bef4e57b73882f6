/*
 * One Gson is reused for every call, which Gson allows across threads; malformed json throws
 * JsonSyntaxException rather than returning null.
 */
package com.example.trafficmanager3.utils;

import com.google.gson.Gson;

/**
 * Json to bean through a shared Gson.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Fields are matched by name; a null or empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
