/*
 * Stand-in for the navigation SDK's engine holder (com.amap.api.navi.h of the AMap navigation SDK):
 * the two engine callbacks that net tasks (com.autonavi.tbt.d uses a, e uses b) hand their replies
 * to, and the lock held while they do.
 */
package com.amap.api.navi;

public class h {
    public static final Object f_2 = new Object();
    public NetCallback a;
    public NetCallback b;

    /** What an engine takes from a net task. */
    public interface NetCallback {
        void receiveNetData(int taskId, int callbackId, byte[] data, int length);

        /** state: 1 data came, 2 failed, 3 timed out. */
        void setNetRequestState(int taskId, int callbackId, int state);
    }
}
