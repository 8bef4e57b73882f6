/*
 * Stand-in for KJFrame's HttpParams (org.kymjs.kjframe), which no registry here serves: the form
 * fields of a KJHttp post.
 */
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
