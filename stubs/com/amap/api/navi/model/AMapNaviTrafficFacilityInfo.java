/* Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo (a plain stand-in of the AMap SDK): only named by AMapNaviListener; the plain engine sends none. */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
