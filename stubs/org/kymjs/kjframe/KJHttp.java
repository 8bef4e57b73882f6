/*
 * Stand-in for KJFrame's KJHttp (org.kymjs.kjframe), which no registry here serves. Posts the
 * HttpParams as a form through OkHttpUtils' client; the callback hears on the main looper.
 */
package org.kymjs.kjframe;

import com.zhy.http.okhttp.OkHttpUtils;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class KJHttp {
    public void post(String url, HttpParams params, final HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getFields().entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // Only onSuccess or onFailure is called; KJFrame's KJHttp also calls onPreStart and
        // onFinish around each request.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callBack.onFailure(-1, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    final String body = r.body().string();
                    final int code = r.code();
                    main.post(() -> {
                        if (code / 100 == 2) callBack.onSuccess(body);
                        else callBack.onFailure(code, body);
                    });
                } catch (final IOException e) {
                    main.post(() -> callBack.onFailure(-1, e.toString()));
                }
            }
        });
    }
}
