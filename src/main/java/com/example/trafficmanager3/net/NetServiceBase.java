/*
 * Holds the token and phone that NetService's requests carry: init loads them from ConfigUtils,
 * the setters replace them later, and post and get both attach them as headers.
 */
package com.example.trafficmanager3.net;

import android.content.Context;

import com.example.trafficmanager3.utils.ConfigUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends NetService's requests through OkHttpUtils, with the user's token and phone as the
 * headers "token" and "phone" on every request.
 */
public class NetServiceBase {
    private String userToken;
    private String userPhone;

    /**
     * Reads the token and phone stored at the last login.
     */
    public void init(Context context) {
        // Until init runs both fields are null; after it, a missing stored phone reads as "" while
        // a missing token stays null.
        userToken = ConfigUtils.getUserToken(context);
        userPhone = ConfigUtils.getUserPhone(context);
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Built fresh for every request from the current fields, so a token set after login goes out
     * with the next request.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", userToken);
        headers.put("phone", userPhone);
        return headers;
    }

    /**
     * Posts the params (may be null) as a form.
     */
    protected void post(String url, Map<String, String> params, Callback callback) {
        // execute returns at once; the callback receives the result later.
        OkHttpUtils.post().url(url).params(params).headers(headers()).build().execute(callback);
    }

    /**
     * Sends the params (may be null) as the query of a GET.
     */
    protected void get(String url, Map<String, String> params, Callback callback) {
        OkHttpUtils.get().url(url).params(params).headers(headers()).build().execute(callback);
    }
}
