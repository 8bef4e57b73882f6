/*
 * Stand-in for the navigation SDK's internal proxy lookup (com.autonavi.tbt.o of the AMap navigation
 * SDK): the device's default HTTP proxy, or null when there is none.
 */
package com.autonavi.tbt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class o {
    public static Proxy a(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo p = cm == null ? null : cm.getDefaultProxy();
        if (p == null || p.getHost() == null || p.getPort() <= 0) return null;
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(p.getHost(), p.getPort()));
    }
}
