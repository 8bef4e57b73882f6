/*
 * Runs a whole drive. The planner, given a location fix and its permissions, picks a destination
 * through the search popup and hands off to the guidance screen. The guidance must keep speaking
 * after the planner is destroyed and must stop once its own screen is closed. Spoken text is read
 * through the shadow of the last TextToSpeech instance, and time is moved on through the main
 * looper.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNavi;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.utils.TTSController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** A destination picked by POI search → location fix → drive route → spoken guidance. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {
    @Rule
    public TestServer srv = new TestServer();

    @Test
    public void pickedDestinationIsNavigatedAndSpoken() {
        // Singletons of earlier tests would hold another test's engine and speech.
        ReflectionHelpers.setStaticField(TTSController.class, "instance", null);
        ReflectionHelpers.setStaticField(AMapNavi.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // A last known GPS fix next to the map's points gives the planner a starting place without
        // a live location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.1365);
        here.setLongitude(117.2101);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Answers the planner's start-up traffic request with no points.
        srv.reply("{\"data\":[]}");

        ActivityController<NaviPlanActivity> planner = Robolectric.buildActivity(NaviPlanActivity.class);
        // get() creates the activity without starting it, so its own permission list can be
        // granted before setup asks for it.
        shadowOf(app).grantPermissions(planner.get().getNeedPermission());
        NaviPlanActivity plan = planner.setup().get();
        plan.findViewById(R.id.search).performClick();
        RoutePlanTest.pick("天津之眼");
        // The pick starts route planning. The planner then starts NaviActivity and finishes
        // itself.
        TestServer.await(() -> shadowOf(plan).peekNextStartedActivity() != null);
        Intent intent = shadowOf(plan).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(plan.isFinishing());

        ActivityController<NaviActivity> navi = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        planner.pause().stop().destroy(); // as Android ends the finished planner once NaviActivity shows
        ShadowLooper.idleMainLooper();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("开始导航"));
        // The guidance goes on without the planner.
        for (int s = 0; s < 600 && tts.getLastSpokenText().startsWith("开始"); s++) {
            // Each pass moves one second, for at most 600 passes (ten minutes of looper time). The
            // loop stops once the start announcement is replaced by the next instruction.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("沿当前道路继续行驶"));

        // Back leaves the guidance; nothing more is spoken after the screen is gone.
        navi.get().onBackPressed();
        assertTrue(navi.get().isFinishing());
        navi.pause().stop().destroy();
        // Clearing the text means any speech after the screen is destroyed shows up as a non-null
        // value below.
        tts.clearLastSpokenText();
        // An hour of looper time gives any leftover guidance timers the chance to speak.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(null, tts.getLastSpokenText());
    }
}
