/* Stand-in for the AMap search SDK's DriveRouteResult (a plain stand-in of the AMap SDK): only named by OnRouteSearchListener; this stand-in plans bus routes only. */
package com.amap.api.services.route;

public class DriveRouteResult {
}
