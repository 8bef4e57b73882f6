/* Stand-in for the AMap search SDK's BusRouteResult (a plain stand-in of the AMap SDK): the paths found between two points. */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) {
        this.paths = paths;
    }

    /**
     * Only the paths are held here, while the SDK's result also gives the taxi cost and the start
     * and target points.
     */
    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    public String toString() {
        return "BusRouteResult" + paths;
    }
}
