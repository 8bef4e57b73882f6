/*
 * Stand-in for the navigation SDK's internal task base (com.autonavi.tbt.be of the AMap navigation
 * SDK): a unit of work whose a() runs it.
 */
package com.autonavi.tbt;

public abstract class be {
    public abstract void a();
}
