/*
 * Stand-in for the navigation SDK's internal request parameters (com.autonavi.tbt.c of the AMap
 * navigation SDK): timeouts, headers, URL, proxy and body of one request that ax sends.
 */
package com.autonavi.tbt;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class c {
    int connectTimeout;
    int readTimeout;
    Map<String, String> headers = new HashMap<String, String>();
    String url;
    Proxy proxy;
    byte[] body;

    /** Connect timeout in milliseconds. */
    public void a(int ms) {
        connectTimeout = ms;
    }

    /** Read timeout in milliseconds. */
    public void b(int ms) {
        readTimeout = ms;
    }

    public void a(Map<String, String> headers) {
        this.headers = headers;
    }

    public void a(String url) {
        this.url = url;
    }

    /** The proxy, or null to connect directly. */
    public void a(Proxy proxy) {
        this.proxy = proxy;
    }

    public void a(byte[] body) {
        this.body = body;
    }
}
