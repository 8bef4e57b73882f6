/*
 * Stand-in for the AMap SDK's MapView (a plain stand-in of the AMap SDK): a plain view drawing the
 * markers of its AMap with a linear projection around the camera target (256 * 2^zoom pixels per
 * 360 degrees, both axes); a tap on a marker calls the map's marker click listener.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private static final float HIT_RADIUS = 24;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        paint.setColor(0xFFE53935);
    }

    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap_lat")) {
            map.target = new LatLng(state.getDouble("amap_lat"), state.getDouble("amap_lng"));
            map.zoom = state.getFloat("amap_zoom");
        }
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        map.markerClickListener = null;
    }

    public void onSaveInstanceState(Bundle out) {
        out.putDouble("amap_lat", map.target.latitude);
        out.putDouble("amap_lng", map.target.longitude);
        out.putFloat("amap_zoom", map.zoom);
    }

    public AMap getMap() {
        return map;
    }

    /** Where a point falls on this view. */
    PointF toScreen(LatLng p) {
        // Latitude is scaled linearly, like longitude, unlike the SDK's Mercator map, so markers
        // far north or south of the target land away from where the SDK would draw them.
        double scale = 256 * Math.pow(2, map.zoom) / 360;
        return new PointF((float) (getWidth() / 2f + (p.longitude - map.target.longitude) * scale),
                (float) (getHeight() / 2f - (p.latitude - map.target.latitude) * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            PointF at = toScreen(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight() / 2f, paint);
            } else {
                canvas.drawCircle(at.x, at.y, HIT_RADIUS / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Drags and pinches never move the camera here, unlike the SDK's map, which pans and zooms
        // with them.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
            return super.onTouchEvent(event);
        }
        // The topmost (last added) marker under the finger takes the tap.
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            PointF at = toScreen(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float rx = Math.max(HIT_RADIUS, icon == null ? 0 : icon.getWidth() / 2f);
            float ry = Math.max(HIT_RADIUS, icon == null ? 0 : icon.getHeight() / 2f);
            if (Math.abs(event.getX() - at.x) <= rx && Math.abs(event.getY() - at.y) <= ry) {
                map.markerClickListener.onMarkerClick(marker);
                return true;
            }
        }
        return true;
    }
}
