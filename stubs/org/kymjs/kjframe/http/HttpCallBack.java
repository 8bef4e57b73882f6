/*
 * Stand-in for KJFrame's HttpCallBack (org.kymjs.kjframe), which no registry here serves: a KJHttp
 * request's outcome, on the main looper.
 */
package org.kymjs.kjframe.http;

import android.util.Log;

public abstract class HttpCallBack {
    /** The reply's body for a 2xx reply. */
    public abstract void onSuccess(String t);

    /** errorNo: the HTTP status, or -1 when no reply came. */
    public void onFailure(int errorNo, String strMsg) {
        Log.w("KJHttp", "request failed: " + errorNo + " " + strMsg);
    }
}
