/*
 * Stand-in for the navigation SDK's internal HTTP client (com.autonavi.tbt.ax of the AMap navigation
 * SDK): sends the request a c describes through okhttp and returns the reply's body; a failure
 * throws h (21 no connection, 22 a non-2xx reply, 23 a timeout).
 */
package com.autonavi.tbt;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ax {
    private static final OkHttpClient BASE = new OkHttpClient();
    private final boolean followRedirects;

    private ax(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    /** A client; the flag says whether it follows redirects. */
    public static ax a(boolean followRedirects) {
        return new ax(followRedirects);
    }

    /** POSTs the body with the headers. */
    public byte[] a(c p) throws h {
        return send(p, true);
    }

    /** GETs the URL. */
    public byte[] c(c p) throws h {
        return send(p, false);
    }

    private byte[] send(c p, boolean post) throws h {
        OkHttpClient.Builder cb = BASE.newBuilder()
                .connectTimeout(p.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(p.readTimeout, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirects).followSslRedirects(followRedirects);
        if (p.proxy != null) cb.proxy(p.proxy);
        Request.Builder rb = new Request.Builder().url(p.url);
        for (Map.Entry<String, String> e : p.headers.entrySet()) {
            rb.header(e.getKey().trim(), e.getValue().trim());
        }
        if (post) rb.post(RequestBody.create(null, p.body == null ? new byte[0] : p.body));
        try (Response r = cb.build().newCall(rb.build()).execute()) {
            if (!r.isSuccessful()) throw new h(22, "HTTP " + r.code());
            return r.body().bytes();
        } catch (InterruptedIOException e) {
            throw new h(23, "timeout: " + e.getMessage());
        } catch (IOException e) {
            throw new h(21, e.toString());
        }
    }
}
