package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.net.HttpResultMsg;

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

/** J20: a refused token posts -10; the next 200 makes the screen on top load its data again. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public TestServer srv = new TestServer();
    private final List<HttpResultMsg> posted = new ArrayList<>();

    @Subscribe
    public void on(HttpResultMsg m) {
        posted.add(m);
    }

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
        EventBus.getDefault().register(this);
        srv.server.enqueue(new MockResponse().setResponseCode(401));
        Robolectric.buildActivity(NaviPlanActivity.class).setup();
        TestServer.await(() -> !posted.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals(-10, posted.get(0).getStatusCode());
        srv.take();

        top(LoginActivity.class); // not on top: the reload waits
        EventBus.getDefault().post(new HttpResultMsg(200));
        assertNull(srv.server.takeRequest(300, TimeUnit.MILLISECONDS));
        top(NaviPlanActivity.class);
        srv.reply("{\"data\":[]}");
        EventBus.getDefault().post(new HttpResultMsg(200));
        EventBus.getDefault().post(new HttpResultMsg(200)); // once only
        assertEquals("/PalmViolationInfo/realTimeTraffic.do", srv.take().getPath());
        assertNull(srv.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
