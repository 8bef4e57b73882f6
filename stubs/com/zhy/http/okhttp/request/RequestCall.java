/*
 * Stand-in for okhttputils' RequestCall (see OkHttpUtils). execute() sends the request on
 * OkHttpUtils' client; the callback's parseNetworkResponse runs on okhttp's thread, onResponse and
 * onError on the main looper. A failure to connect or to parse goes to onError.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // The id is always 0, because these builders take none; in okhttputils it is the id set on
        // the builder.
        final int id = 0;
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.getDelivery().post(() -> {
                    if (callback != null) {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    // A reply with any status code reaches parseNetworkResponse here, whereas
                    // okhttputils first checks the response and sends a failed status to onError.
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    utils.getDelivery().post(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
