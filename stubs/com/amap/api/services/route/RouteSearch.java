/*
 * Stand-in for the AMap search SDK's RouteSearch (a plain stand-in of the AMap SDK): a bus route
 * search answering, on the main looper, one path whose length is the great-circle distance of the
 * two points and whose time is that length at a plain bus speed of 20 km/h.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;

public class RouteSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;
    private static final double BUS_SPEED = 20 / 3.6; // metres a second

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        /** The mode, city and night-bus flag do not change the plain path. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final LatLonPoint from = query.fromAndTo == null ? null : query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo == null ? null : query.fromAndTo.to;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (from == null || to == null) {
                    listener.onBusRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                        new LatLng(to.getLatitude(), to.getLongitude()));
                // The time here is the straight-line length at 20 km/h, rounded to whole seconds,
                // so 5000 m at about 5.556 m/s gives 900 s; the SDK takes both values from the
                // route it actually plans.
                BusPath path = new BusPath(distance, Math.round(distance / BUS_SPEED));
                listener.onBusRouteSearched(new BusRouteResult(Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }
}
