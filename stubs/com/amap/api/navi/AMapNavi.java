/*
 * Stand-in for the AMap navigation SDK's AMapNavi (a plain stand-in of the AMap SDK): the shared
 * navigation engine. A drive route is the line through its points (great-circle lengths); the
 * emulated guidance drives it at the emulator speed in real time, speaking at the start, at each
 * quarter and on arrival. Every callback comes on the main looper to all listeners set.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {
    public static final int DrivingFastestTime = 4;
    /** onCalculateRouteFailure's code when the start or the end is missing. */
    public static final int ERROR_POINTS = 6;
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object guidance = new Object();
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int speed = 60; // km/h
    private float routeLength = -1; // metres, -1 while no route is planned

    /**
     * The context is not used and onInitNaviSuccess is never sent here, unlike the SDK, which
     * starts its engine and reports that callback, so code that waits for it before planning a
     * route never runs.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setEmulatorNaviSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * The strategy is ignored and the route is a straight line through the points here, unlike the
     * SDK, which plans the drive on roads by that strategy.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> ways, int strategy) {
        final List<NaviLatLng> points = new ArrayList<>();
        if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
            points.add(from.get(0));
            if (ways != null) {
                points.addAll(ways);
            }
            points.add(to.get(to.size() - 1));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (points.isEmpty()) {
                    for (AMapNaviListener l : copy()) {
                        l.onCalculateRouteFailure(ERROR_POINTS);
                    }
                    return;
                }
                float length = 0;
                for (int i = 1; i < points.size(); i++) {
                    length += AMapUtils.calculateLineDistance(latLng(points.get(i - 1)), latLng(points.get(i)));
                }
                routeLength = length;
                for (AMapNaviListener l : copy()) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /** Only emulated guidance runs here (GPS guidance needs a device); false without a planned route. */
    public boolean startNavi(final int type) {
        if (type != NaviType.EMULATOR || routeLength < 0 || speed <= 0) {
            return false;
        }
        stopNavi();
        final float km = routeLength / 1000;
        long total = Math.round(routeLength / (speed / 3.6) * 1000); // ms
        at(0, new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : copy()) {
                    l.onStartNavi(type);
                }
                say(type, String.format(Locale.CHINA, "开始导航，全程%.1f公里，预计%d分钟到达", km,
                        Math.max(1, Math.round(km / speed * 60))));
            }
        });
        // Between these spoken steps no onLocationChange or onNaviInfoUpdate is sent here, unlike
        // the SDK's emulated guidance.
        for (int quarter = 1; quarter < 4; quarter++) {
            final float left = km * (4 - quarter) / 4;
            at(total * quarter / 4, new Runnable() {
                @Override
                public void run() {
                    say(type, String.format(Locale.CHINA, "沿当前道路继续行驶，剩余%.1f公里", left));
                }
            });
        }
        at(total, new Runnable() {
            @Override
            public void run() {
                say(type, "已到达目的地附近，本次导航结束");
                for (AMapNaviListener l : copy()) {
                    l.onArriveDestination();
                }
                for (AMapNaviListener l : copy()) {
                    l.onEndEmulatorNavi();
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(guidance);
    }

    /** Stops guidance and releases the shared instance with its route and listeners. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        routeLength = -1;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void at(long delay, Runnable step) {
        handler.postAtTime(step, guidance, SystemClock.uptimeMillis() + delay);
    }

    private void say(int type, String text) {
        for (AMapNaviListener l : copy()) {
            l.onGetNavigationText(type, text);
        }
    }

    private List<AMapNaviListener> copy() {
        return new ArrayList<>(listeners);
    }

    private static LatLng latLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
