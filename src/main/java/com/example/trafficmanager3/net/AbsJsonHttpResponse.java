/*
 * Turns an OkHttpUtils reply into one of two outcomes: the body text handed to a subclass's
 * onSuccess, or an error code sent straight to the RequestCallback. parseNetworkResponse runs
 * first and throws on a refused token or a non-2xx status, which OkHttpUtils routes to onError.
 * Subclasses report success to the callback themselves.
 */
package com.example.trafficmanager3.net;

import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A reply's body goes to onSuccess on the main looper. A failed connection or a reply other than
 * 2xx reaches the caller as ERROR_NETWORK_ISSUE, HTTP 401 as USER_TOKEN_ERROR (the stored token is
 * dropped, as at a logout, so the next login check opens the login screen, and HttpResultMsg -10
 * is posted on EventBus), and a body onSuccess cannot parse as ERROR_JSON_PARSE.
 */
public abstract class AbsJsonHttpResponse extends Callback<String> {
    private static final int HTTP_UNAUTHORIZED = 401;
    private final NetManager.RequestCallback requestCallback;

    public AbsJsonHttpResponse(NetManager.RequestCallback callback) {
        this.requestCallback = callback;
    }

    protected abstract void onSuccess(String json);

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Checked before isSuccessful because 401 is not 2xx either and would otherwise be
        // reported as a network issue.
        if (response.code() == HTTP_UNAUTHORIZED) {
            throw new TokenException();
        }
        if (!response.isSuccessful()) {
            throw new java.io.IOException("HTTP " + response.code());
        }
        // Reads the whole body into memory; the body can be read only once.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The token is removed before the event is posted and before the callback runs, so
        // anything they trigger already sees the user as logged out.
        if (e instanceof TokenException) {
            ConfigUtils.removeUserToken(NetManager.getInstance().getContext());
            HttpResultMsg msg = new HttpResultMsg(-10);
            msg.setErrorCode(NetErrorCode.USER_TOKEN_ERROR);
            EventBus.getDefault().post(msg);
            requestCallback.onResult(NetErrorCode.USER_TOKEN_ERROR, null);
        } else {
            requestCallback.onResult(NetErrorCode.ERROR_NETWORK_ISSUE, null);
        }
    }

    @Override
    public void onResponse(String json, int id) {
        // Anything thrown inside onSuccess, including by code it calls, is reported as
        // ERROR_JSON_PARSE, so the parsing code need not catch.
        try {
            onSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onResult(NetErrorCode.ERROR_JSON_PARSE, null);
        }
    }

    /**
     * A private marker that lets onError tell the 401 case from every other failure.
     */
    private static class TokenException extends Exception {
    }
}
