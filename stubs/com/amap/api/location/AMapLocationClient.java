/*
 * Stand-in for the AMap SDK's AMapLocationClient (a plain stand-in of the AMap SDK): reads the
 * newest last known location of the framework's GPS and network providers, fills the address
 * from the framework's Geocoder, or else from the nearest place (within 5 km) of the search
 * stand-in's place list, and answers on the main looper; once, or every two seconds until stopped.
 * No location gives a non-zero error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AMapLocationClient {
    /**
     * The interval is fixed here and the option only decides once or repeating, so a repeat always
     * comes 2000 ms after the previous answer; the AMap client instead repeats at the interval set
     * on its option.
     */
    private static final long INTERVAL = 2000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private int runs; // counts stops, so an answer of a stopped run is dropped
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            final int current = runs;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = fix();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started || current != runs) {
                                return;
                            }
                            if (option.isOnceLocation()) {
                                started = false;
                            } else {
                                handler.postDelayed(locate, INTERVAL);
                            }
                            if (listener != null) {
                                listener.onLocationChanged(location);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        runs++;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限", e.toString());
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败", "no last known location from gps or network");
        }
        AMapLocation location = new AMapLocation(best);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        line.append(a.getAddressLine(i));
                    }
                    location.address = line.toString();
                    location.district = nonNull(a.getSubLocality());
                }
            } catch (Exception e) {
                location.locationDetail = "geocoder: " + e;
            }
        }
        if (location.address.isEmpty()) {
            nearestPlace(location);
        }
        return location;
    }

    private static void nearestPlace(AMapLocation location) {
        float best = 5000;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(AMapLocationClient.class
                .getResourceAsStream("/com/amap/api/services/poisearch/pois.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t");
                float[] d = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(f[4]), Double.parseDouble(f[5]), d);
                if (d[0] < best) {
                    best = d[0];
                    location.address = f[2] + "靠近" + f[1];
                }
            }
        } catch (Exception e) {
            location.locationDetail = "place list: " + e;
        }
    }

    private static AMapLocation failure(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
