/*
 * Stand-in for the navigation SDK's internal net exception (com.autonavi.tbt.h of the AMap navigation
 * SDK): a failed request with its error code, 23 for a timeout (21 no connection, 22 a non-2xx reply).
 */
package com.autonavi.tbt;

public class h extends Exception {
    private final int code;

    public h(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
