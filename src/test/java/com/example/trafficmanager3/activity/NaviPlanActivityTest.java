/*
 * Opens the traffic map, which asks realTimeTraffic.do for its points at start-up. It then taps
 * the one point and checks the popup, which shows the point's name and the photo fetched from
 * getViewPic.do. Each reply is queued before the request it answers: the point list before the
 * screen is built, and the PNG before the tap.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** The real-time traffic map (no destination) shows the points; a tap on one opens its camera photo. */
@RunWith(RobolectricTestRunner.class)
public class NaviPlanActivityTest {
    @Rule
    public TestServer srv = new TestServer();

    @Test
    public void markerTapOpensPhotoPopup() throws Exception {
        // jd is the longitude, wd the latitude; this point is the map's centre.
        srv.reply("{\"data\":[{\"jd\":117.210134,\"wd\":39.136513,\"position\":\"南京路口\"}]}");
        NaviPlanActivity a = Robolectric.buildActivity(NaviPlanActivity.class).setup().get();
        // The point list is requested as soon as the screen is set up.
        assertEquals("/PalmViolationInfo/realTimeTraffic.do", srv.take().getPath());
        // A 12 by 8 PNG answers the photo request, so the shown picture can be told from the
        // placeholder by its size.
        srv.server.enqueue(new MockResponse().setBody(new Buffer().write(TestServer.png(12, 8))));
        View map = a.findViewById(R.id.map_view);
        // The tap is repeated at every poll, because at first the map may not be laid out or may
        // not show the point yet. The loop stops once a popup window exists.
        TestServer.await(() -> {
            float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView title = popup.getContentView().findViewById(R.id.real_time_title);
        assertEquals("南京路口", title.getText().toString());
        ImageView photo = popup.getContentView().findViewById(R.id.real_time_img);
        // The photo request names the point by its position text, URL-encoded, and adds size=3.
        assertEquals("/PalmViolationInfo/getViewPic.do?Name=%E5%8D%97%E4%BA%AC%E8%B7%AF%E5%8F%A3&size=3",
                srv.take().getPath());
        TestServer.await(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(12 * 8, shown.getWidth() * shown.getHeight()); // the server's picture, not the placeholder
    }
}
