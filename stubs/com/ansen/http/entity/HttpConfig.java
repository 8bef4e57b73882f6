/*
 * Stand-in for the ansen http library's HttpConfig (com.ansen.http), which no registry here serves:
 * the common fields HTTPCaller sends, as headers, with each request.
 */
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    private final Map<String, String> commonFields = new LinkedHashMap<String, String>();

    public void addCommonField(String key, String value) {
        commonFields.put(key, value);
    }

    public Map<String, String> getCommonFields() {
        return commonFields;
    }
}
