/*
 * Subscribes the test to a fresh EventBus and stores a token both in ConfigUtils and in
 * NetService. It then answers the first request of NaviPlanActivity with 401 and checks that a -10
 * message was posted, the token was sent and is now cleared, and checkLogin starts LoginActivity.
 * Next it fakes the top task of the ActivityManager shadow. A 200 message triggers no request
 * while LoginActivity is on top, but triggers exactly one reload, without a token header, once
 * NaviPlanActivity is on top.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.net.HttpResultMsg;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** A refused token is dropped and posts -10, so a gated entry opens the login; the next 200 makes the screen on top load its data again. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Each test gets its own server, and only one 401 reply is queued at first.
     */
    @Rule
    public TestServer srv = new TestServer();
    /**
     * Filled by on(). With the default thread mode, EventBus calls it on whichever thread posts
     * the message, so the test polls this list instead of reading it once.
     */
    private final List<HttpResultMsg> posted = new ArrayList<>();

    @Subscribe
    public void on(HttpResultMsg m) {
        posted.add(m);
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose top activity is the
     * given screen. Code reading the running tasks then sees that screen on top.
     */
    private static void top(Class<?> screen) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void refusedTokenThenLoginReloadsTopScreen() throws Exception {
        // A fresh bus: screens left open by earlier tests in this JVM would reload too.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Registering after the reset puts this test on the new default bus.
        EventBus.getDefault().register(this);
        Context app = RuntimeEnvironment.getApplication();
        ConfigUtils.setUserToken(app, "forgotten");
        NetService.getInstance().setUserToken("forgotten");
        // The 401 goes to the first request the screen sends on creation.
        srv.server.enqueue(new MockResponse().setResponseCode(401));
        NaviPlanActivity screen = Robolectric.buildActivity(NaviPlanActivity.class).setup().get();
        TestServer.await(() -> !posted.isEmpty());
        // Unregistering before the later posts keeps the test's own 200 messages out of the list.
        EventBus.getDefault().unregister(this);
        assertEquals(-10, posted.get(0).getStatusCode());
        // The first request carried the stored token as its "token" header.
        assertEquals("forgotten", srv.take().getHeader("token"));
        assertNull(ConfigUtils.getUserToken(app));
        // checkLogin() returns false and, as a side effect, starts the login screen, which is read
        // next.
        assertFalse(screen.checkLogin());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        top(LoginActivity.class); // not on top: the reload waits
        EventBus.getDefault().post(new HttpResultMsg(200));
        // A 300 ms wait that returns null shows that no request was sent.
        assertNull(srv.server.takeRequest(300, TimeUnit.MILLISECONDS));
        top(NaviPlanActivity.class);
        // The reply that the single expected reload will consume.
        srv.reply("{\"data\":[]}");
        EventBus.getDefault().post(new HttpResultMsg(200));
        EventBus.getDefault().post(new HttpResultMsg(200)); // once only
        RecordedRequest reload = srv.take();
        assertEquals("/PalmViolationInfo/realTimeTraffic.do", reload.getPath());
        assertNull(reload.getHeader("token")); // NetService's copy is gone too
        // A second null after 300 ms shows that the duplicate 200 did not trigger another load.
        assertNull(srv.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
