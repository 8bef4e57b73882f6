/*
 * Exercises the home tab of MainActivity against a mock web server. Its dispatcher answers each
 * request by the last path segment, looking up the body in the replies map. Tests edit that map
 * before start or before a pull-to-refresh to change what the next request gets, and remove an
 * entry to make that request fail with a dropped connection. The weather request blocks on gate
 * until the test counts it down, so a test can check the screen both before and after the fetch.
 * Every test that starts the screen counts it down; otherwise each weather reply waits out its
 * five seconds.
 */
package com.example.trafficmanager3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.activity.*;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The home tab's weather, cars, app update, menu grid and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public TestServer server = new TestServer();
    /** Reply body by the path's last segment; a missing one drops the connection. */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** The weather reply waits for this. */
    private final CountDownLatch gate = new CountDownLatch(1);
    private MainActivity activity;

    @Before
    public void setUp() {
        // The default update reply is '1'. Only the update test switches to '2' with an edition,
        // which produces the update dialog.
        replies.put("toUpdate", "{'toUpdate':'1'}");
        // The default weather is rendered as lowest~max℃ and then the weather text, giving "3~12℃
        // 晴". The first test shows that todayRule is displayed as given, while tomorrowRule gets a
        // prefix.
        replies.put("weatherInfo.do", "{'status':1,'data':{'lowestTemp':'3','maxTemp':'12','weather':'晴',"
                + "'todayRule':'今日限行：1和6','tomorrowRule':'2和7'}}");
        // An empty car list is what makes the add-car prompt visible.
        replies.put("myCar.do", "{'status':1,'carList':[]}");
        server.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // The key is the last segment, so a request to /x/y/weatherInfo.do looks up
                // "weatherInfo.do".
                String path = r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1);
                // The wait is bounded, so a test that never opens the gate slows down instead of
                // hanging the server thread.
                if (path.equals("weatherInfo.do")) gate.await(5, TimeUnit.SECONDS);
                String body = replies.get(path);
                // A missing entry drops the connection after the request, which the app sees as a
                // network failure rather than an HTTP error.
                return body == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon() {
        // Returns the resource id the weather icon's background drawable was created from, so the
        // test can compare it with mipmap ids.
        return shadowOf(activity.findViewById(R.id.weather_ico).getBackground()).getCreatedFromResId();
    }

    private void refresh() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_parent);
        // The refresh listener is private and normally reached only through a swipe gesture, so it
        // is read by reflection. setRefreshing(true) followed by onRefresh mimics that gesture.
        // The wait lasts until the screen turns the spinner off.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        TestServer.await(() -> !layout.isRefreshing());
    }

    @Test
    public void cachedWeatherShowsThenFetchedReplacesItAndTheCache() {
        WeatherInfo cached = new WeatherInfo();
        cached.setLowestTemp("1");
        cached.setMaxTemp("5");
        cached.setWeather("浮尘");
        // The stored row must appear before the request returns. The closed gate keeps the fetch
        // from overtaking these first checks.
        DBHelper.getInstance().getSession().getWeatherInfoDao().insert(cached);
        start();
        assertEquals("1~5℃ 浮尘", text(R.id.temp_weak));
        assertEquals(R.mipmap.shachen, icon()); // floating dust shows the dust icon

        // Opening the gate lets the fetched reply arrive. The single-row check afterwards shows
        // that the cache is replaced, not appended to.
        gate.countDown();
        TestServer.await(() -> text(R.id.temp_weak).equals("3~12℃ 晴"));
        assertEquals("今日限行：1和6", text(R.id.today_limit));
        assertEquals("明日限行：2和7", text(R.id.tomorrow_limit));
        assertEquals(R.mipmap.qingtian, icon());
        java.util.List<WeatherInfo> rows = DBHelper.getInstance().getSession().getWeatherInfoDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("晴", rows.get(0).getWeather());
    }

    @Test
    public void failedWeatherShowsTimeoutDialogAndPullToRefreshRepeats() throws Exception {
        // Without the weather entry the connection drops. The gate is already open, so the failure
        // comes immediately after start.
        replies.remove("weatherInfo.do");
        gate.countDown();
        start();
        // The loading box from start can be the latest dialog first. The wait therefore also
        // requires the dialog_content view that the timeout dialog has.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络超时！", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // With no weather data, "--" is shown in place of the temperature line.
        assertEquals("--", text(R.id.temp_weak));

        // A negative lowest temperature keeps its sign: -2 and 4 render as "-2~4℃ 小雪".
        replies.put("weatherInfo.do", "{'status':1,'data':{'lowestTemp':'-2','maxTemp':'4','weather':'小雪'}}");
        refresh();
        TestServer.await(() -> text(R.id.temp_weak).equals("-2~4℃ 小雪"));
        assertEquals(R.mipmap.xue, icon());
    }

    /** A failed weather reply that comes after the screen is gone shows nothing. */
    @Test
    public void weatherFailureAfterLeavingIsDropped() {
        replies.remove("weatherInfo.do");
        // The activity runs to destroy before the gate opens, so the failed reply reaches a screen
        // that is gone. The test passes if nothing is thrown while the server settles.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        gate.countDown();
        TestServer.settle();
    }

    @Test
    public void emptyCarListShowsAddCarPromptAndCarsHideIt() throws Exception {
        gate.countDown();
        start();
        View prompt = activity.findViewById(R.id.rel_add_car);
        TestServer.await(() -> prompt.getVisibility() == View.VISIBLE);

        // One car in the list hides the prompt after the refresh.
        replies.put("myCar.do", "{'status':1,'carList':[{'plateNum':'A12345'}]}");
        refresh();
        TestServer.await(() -> prompt.getVisibility() == View.GONE);
    }

    @Test
    public void updateDownloadWithOtherSignatureIsRejectedAndDeleted() throws Exception {
        // An update flag of '2' with edition 9.9 shows a dialog whose message contains that
        // edition. The download path then gets a plain-text body that cannot pass the signature
        // check.
        replies.put("toUpdate", "{'toUpdate':'2','edition':'9.9'}");
        replies.put("download", "not an apk signed like this app");
        gate.countDown();
        start();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.dialog_message)).getText().toString().contains("9.9"));

        // Confirming starts the download. Its path ends in "download", so the dispatcher serves
        // the text body.
        update.findViewById(R.id.dialog_confirm).performClick();
        TestServer.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The maximum equals the downloaded size: "not an apk signed like this app" is 31 bytes.
        assertEquals(31, progress.getMax());
        assertFalse(progress.isShowing());
        // After rejection, the file saved for the download URL is deleted and no install screen is
        // started.
        assertFalse(new File(Utils.getSaveFilePath("https://h/newLlt/download")).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedUpdateCheckClosesTheLoadingBox() {
        replies.remove("toUpdate");
        gate.countDown();
        start();
        // Right after start, the latest dialog is the update check's loading box, and the dropped
        // connection must close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.await(() -> !loading.isShowing());
    }

    private void expectStarted(Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuAndShortcutsLoggedOutOpenLoginForGatedOnes() {
        gate.countDown();
        start();
        GridView grid = activity.findViewById(R.id.home_menu_grid);
        // There are eight grid items. While logged out, items 0, 1 and 6 open login instead of
        // their own screens; the rest open directly.
        assertEquals(8, grid.getAdapter().getCount());
        Class<?>[] screens = {LoginActivity.class, LoginActivity.class, BuildInfoActivity.class,
                NaviPlanActivity.class, TrafficBroadcastActivity.class, RoutePlanActivity.class,
                LoginActivity.class, TrafficBookActivity.class};
        for (int i = 0; i < 8; i++) {
            grid.performItemClick(null, i, i);
            expectStarted(screens[i]);
        }
        // The shortcuts follow the same rule: tv_jzcf, tv_cjjf, tv_wzcx and the mini program entry
        // need login, while the limit strip, tv_gslk and real-time traffic do not.
        int[] ids = {R.id.limit_parent, R.id.tv_jzcf, R.id.tv_cjjf, R.id.tv_wzcx, R.id.tv_gslk,
                R.id.tv_weChat_mini_program, R.id.tv_real_time_traffic};
        Class<?>[] shortcuts = {LimitListActivity.class, LoginActivity.class, LoginActivity.class,
                LoginActivity.class, WebViewActivity.class, LoginActivity.class, NaviPlanActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            expectStarted(shortcuts[i]);
        }
    }

    @Test
    public void gatedEntriesLoggedInOpenTheirScreens() {
        // With a stored token and phone, the gated entries pass their login check. The ifUser and
        // myDriver.do replies feed the entries that ask the server first.
        ConfigUtils.setUserToken(RuntimeEnvironment.getApplication(), "tk1");
        ConfigUtils.setUserPhone(RuntimeEnvironment.getApplication(), "13800000000");
        replies.put("ifUser", "{'ifUser':{'study':'1','shop':'1'}}");
        replies.put("myDriver.do", "{'status':1,'driverList':[]}");
        gate.countDown();
        start();
        GridView grid = activity.findViewById(R.id.home_menu_grid);
        grid.performItemClick(null, 0, 0);
        expectStarted(ReportActivity.class);
        grid.performItemClick(null, 1, 1);
        expectStarted(TakePhotoActivity.class);
        // Item 6 asks ifUser before opening, so the test waits for the intent. Its URL ends with
        // driveLearn and the stored phone as the query.
        grid.performItemClick(null, 6, 6);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).peekNextStartedActivity().getStringExtra("INTENT_WEB_LOAD_URL")
                .endsWith("driveLearn?phone=13800000000"));
        // peekNextStartedActivity leaves the intent queued, so expectStarted can still consume it
        // here.
        expectStarted(WebViewActivity.class);

        // These shortcuts open their screens only after a request, so each one is awaited before
        // it is checked.
        activity.findViewById(R.id.tv_jzcf).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        expectStarted(MyDriversNewActivity.class);
        activity.findViewById(R.id.tv_wzcx).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        expectStarted(MyCarsNewActivity.class);
        // Logged in, the mini program entry toasts an install prompt, because no such app is
        // present in the test device.
        activity.findViewById(R.id.tv_weChat_mini_program).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
