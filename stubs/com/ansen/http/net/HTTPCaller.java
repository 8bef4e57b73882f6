/*
 * Stand-in for the ansen http library's HTTPCaller (com.ansen.http), which no registry here serves.
 * Downloads a file through OkHttpUtils' client, sending the HttpConfig's common fields and the given
 * headers, and reports start, progress and finish to the listener on the main looper. A failed
 * download is logged and its partial file deleted; the listener hears nothing more.
 */
package com.ansen.http.net;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ansen.http.entity.HttpConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private HttpConfig config = new HttpConfig();

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig config) {
        this.config = config;
    }

    public void downloadFile(final String url, final String path, Map<String, String> headers,
                             final ProgressUIListener listener) {
        Request.Builder rb = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : config.getCommonFields().entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                try (Response r = response; InputStream in = r.body().byteStream()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    final long total = r.body().contentLength();
                    main.post(() -> listener.onUIProgressStart(total));
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long start = SystemClock.elapsedRealtime(), done = 0;
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long d = done;
                            final float speed = d * 1000f / Math.max(1, SystemClock.elapsedRealtime() - start);
                            main.post(() -> listener.onUIProgressChanged(d, total,
                                    total > 0 ? (float) d / total : 0f, speed));
                        }
                    }
                    main.post(listener::onUIProgressFinish);
                } catch (IOException e) {
                    file.delete();
                    Log.e(TAG, "download failed: " + url, e);
                }
            }
        });
    }
}
