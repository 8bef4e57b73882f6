/* Stand-in for the AMap navigation SDK's TrafficFacilityInfo (a plain stand-in of the AMap SDK): only named by AMapNaviListener; the plain engine sends none. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
