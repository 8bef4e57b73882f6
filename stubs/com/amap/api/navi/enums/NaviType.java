/* Stand-in for the AMap navigation SDK's NaviType (a plain stand-in of the AMap SDK): the kinds of guidance startNavi takes. */
package com.amap.api.navi.enums;

public class NaviType {
    /**
     * Only EMULATOR is defined here, while the SDK also has GPS guidance.
     */
    public static final int EMULATOR = 2;
}
