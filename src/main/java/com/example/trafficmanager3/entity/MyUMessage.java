/*
 * Parses a sendJson object once, in the constructor, into final public fields, so the object never
 * changes after it is built.
 */
package com.example.trafficmanager3.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message as sent (a log entry's sendJson): its text fields by name and the "extra" object
 * as a map.
 */
public class MyUMessage {
    public final String display_type;
    public final String alias;
    public final String ticker;
    public final String title;
    public final String text;
    public final String after_open;
    public final String custom;
    public final String url;
    public final String activity;
    public final Map<String, String> extra;

    public MyUMessage(JSONObject json) {
        // The null fallback makes a missing key null rather than empty; a number comes back as its
        // text, so 5 becomes "5".
        display_type = json.optString("display_type", null);
        alias = json.optString("alias", null);
        ticker = json.optString("ticker", null);
        title = json.optString("title", null);
        text = json.optString("text", null);
        after_open = json.optString("after_open", null);
        custom = json.optString("custom", null);
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        JSONObject e = json.optJSONObject("extra");
        // extra is null when the key is missing or is not an object, and an empty map for {}. Each
        // value goes through optString, so {"id":5} gives the entry id to "5", and a nested object
        // gives its JSON text; the HashMap does not keep key order.
        extra = e == null ? null : new HashMap<String, String>();
        if (e != null) {
            for (Iterator<String> keys = e.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, e.optString(key));
            }
        }
    }
}
