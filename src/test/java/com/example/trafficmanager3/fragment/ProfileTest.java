/*
 * Tests both profile tabs of MainActivity against a dispatcher that logs every request in sent and
 * answers by the last path segment. getImge.json returns the avatar PNG bytes. A replies entry
 * gives that body, or a 500 status when the entry is "500", and any other path gets a generic
 * success body with an empty car list. open logs in by storing the token in config and in
 * NetService, builds the activity and clicks a tab. show must run again after each tab switch,
 * because the fragment view is rebuilt and tab would still point at the old one.
 */
package com.example.trafficmanager3.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.activity.*;
import com.example.trafficmanager3.dao.UserInfoDao;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** UserCenterFragment and UserCenterNewFragment: the two profile tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public TestServer srv = new TestServer();
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Copy-on-write, because the dispatcher appends on the server thread while tests stream over
     * the list.
     */
    private final List<RecordedRequest> sent = new CopyOnWriteArrayList<>();
    /** The picture the image service sends. */
    private byte[] avatar;
    private Context ctx;
    private UserInfoDao users;
    private ActivityController<MainActivity> launcher;
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws IOException {
        avatar = TestServer.png(7, 5);
        ctx = RuntimeEnvironment.getApplication();
        users = DBHelper.getInstance().getSession().getUserInfoDao();
        // FileProvider keeps the roots of the first test's data folder; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        srv.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                sent.add(r);
                if (seg(r).equals("getImge.json")) return new MockResponse().setBody(new Buffer().write(avatar));
                // Unlisted paths get status 1, no update flag and an empty car list, so background
                // requests from the home tab succeed quietly.
                String body = replies.getOrDefault(seg(r), "{'status':1,'toUpdate':'1','carList':[]}");
                return body.equals("500") ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody(body.replace('\'', '"'));
            }
        });
        // The fetched user is B, with 2 cars, 1 driver and 30 points, which replace the cached
        // values in the first test.
        replies.put("userinfo.do", "{'userInfo':{'userName':'B','carCount':2,'driverCount':1,'userIntegral':30}}");
    }

    private static String seg(RecordedRequest r) {
        return r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1);
    }

    /** The requests sent to the path ending in name. */
    private List<RecordedRequest> sent(String name) {
        return sent.stream().filter(r -> seg(r).equals(name)).collect(java.util.stream.Collectors.toList());
    }

    private RecordedRequest last(String name) {
        // Returns the most recent matching request, and throws when none was sent.
        return sent(name).get(sent(name).size() - 1);
    }

    /** Builds MainActivity (logged in or not) and opens the profile tab. */
    private void open(int tabId, boolean login) {
        if (login) {
            ConfigUtils.setUserToken(ctx, "tk1");
            ConfigUtils.setUserPhone(ctx, "13800000000");
            // The token is also set on NetService, because the userinfo request is checked to
            // carry it in its "token" header.
            NetService.getInstance().setUserToken("tk1");
        }
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        show(tabId);
    }

    /** Shows the tab (its view is built again each time). */
    private void show(int tabId) {
        main.findViewById(tabId).performClick();
        // tab_user maps to fragment tag "tab2" and any other id maps to "tab3".
        tab = main.getSupportFragmentManager().findFragmentByTag(tabId == R.id.tab_user ? "tab2" : "tab3").getView();
    }

    private void click(int id) {
        tab.findViewById(id).performClick();
    }

    private String text(int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(' ').append(((TextView) tab.findViewById(id)).getText());
        // Joins the texts with single spaces. substring(1) drops the leading space, so a single id
        // gives its text alone.
        return b.substring(1);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int... ids) {
        for (int id : ids) {
            click(id);
            // next() consumes the started intent, so each click is checked against its own screen
            // only.
            assertEquals(screen.getName(), next().getComponent().getClassName());
        }
    }

    /** The avatar as the user picks it: album, then the crop screen writing its picture. */
    private void pickAvatar() throws Exception {
        click(R.id.user_head);
        // Item 1 is the album choice. The picker's intent is then answered with the picked uri as
        // if the user chose a picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picked = Uri.parse("content://media/1");
        // One byte is registered as that uri's content so the screen can open the picked stream.
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1}));
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = next();
        // The crop intent writes to a FileProvider uri. The test puts a 2000 by 2000 PNG in the
        // matching cache file, named after the uri's last segment, before returning RESULT_OK.
        // Because of this, the provider's cached roots are cleared in setUp.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(main.getCacheDir(), "images/" + out.getLastPathSegment()).toPath(), TestServer.png(2000, 2000));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        // The large square photo is shown subsampled, not at full size.
        assertTrue(((BitmapDrawable) ((ImageView) tab.findViewById(R.id.user_head)).getDrawable()).getBitmap().getWidth() < 200);
    }

    @Test
    public void userCenterShowsCachedThenFetchedUser() {
        UserInfo cached = new UserInfo();
        cached.setUserName("A");
        // The cached row has only a name, so the car and driver counts show their add placeholder
        // until the fetch. The one stored message gives the count of one.
        users.insert(cached);
        DBHelper.getInstance().getSession().getMessageDao().insert(new Message());
        open(R.id.tab_user, true);
        int[] ids = {R.id.user_name, R.id.my_card_count, R.id.my_drivers, R.id.notify_count, R.id.integrate_count};
        assertEquals("用户A 添加 添加 1条信息 0积分", text(ids));
        // After the server settles, the fetched user B and its counts replace the cached ones.
        TestServer.settle();
        assertEquals("用户B 2辆 1人 1条信息 30积分", text(ids));
        assertEquals("tk1", last("userinfo.do").getHeader("token"));
        DBHelper.getInstance().getSession().getMessageDao().insert(new Message()); // the message list stored one
        // Pausing and resuming makes the tab count the stored messages again, so the second row
        // shows as two.
        launcher.pause().resume();
        assertEquals("2条信息", text(R.id.notify_count));
    }

    @Test
    public void userCenterEntriesOpenTheirScreens() {
        // Logged out, these entries open their screens directly without a login check.
        open(R.id.tab_user, false);
        assertOpens(MyCarsNewActivity.class, R.id.my_car_click);
        assertOpens(MyDriversNewActivity.class, R.id.my_drivers_click);
        assertOpens(NotifyChangeActivity.class, R.id.notify_change);
        assertOpens(PushMessageActivity.class, R.id.notify_click);
        assertOpens(UserResultActivity.class, R.id.feedback_click);
        assertOpens(AboutUsActivity.class, R.id.about_us_click);
    }

    /** A rejected avatar toasts and reloads the user; an empty upload reloads without a toast. */
    @Test
    public void userCenterAvatarFailuresReload() throws Exception {
        open(R.id.tab_user, true);
        // The upload returns u1, but userIfoImg.do answers status 0. That gives the failure toast
        // and a second userinfo request.
        replies.put("upload.json", "{'imgUrlList':[{'imgUrl':'u1'}]}");
        replies.put("userIfoImg.do", "{'status':0}");
        pickAvatar();
        TestServer.settle();
        assertEquals("imgUrl=u1", last("userIfoImg.do").getBody().readUtf8());
        assertEquals("更改用户头像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent("userinfo.do").size());

        ShadowToast.reset();
        // With an empty image list, the user is fetched a third time and no toast is shown.
        replies.put("upload.json", "{'imgUrlList':[]}");
        pickAvatar();
        TestServer.settle();
        assertEquals(3, sent("userinfo.do").size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Local logout: token and user gone, login screen, home tab; later requests carry no token. */
    @Test
    public void userCenterLogoutSendsNoTokenAfterwards() {
        open(R.id.tab_user, true);
        TestServer.settle();
        click(R.id.logout_click);
        assertNull(ConfigUtils.getUserToken(ctx));
        assertEquals(0, users.count());
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        // Logout starts login for a result with request code 0, removes the user tab fragment and
        // shows the home fragment "tab0".
        assertTrue(login.requestCode == 0 && login.intent.getComponent().getClassName().endsWith("LoginActivity"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab2"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());

        main.findViewById(R.id.tab_user).performClick();
        TestServer.settle();
        assertEquals(2, sent("userinfo.do").size());
        // The new userinfo request has no token header, which shows that logout also cleared the
        // token held by NetService.
        assertNull(last("userinfo.do").getHeader("token"));
    }

    /** Cancel closes the dialog; a refused userCancel.do changes nothing; an accepted one logs out. */
    @Test
    public void userCenterCancellationCallsLogoutpost() {
        open(R.id.tab_user, true);
        // The cancellation dialog has quxiao to dismiss it and queren to send userCancel.do.
        click(R.id.user_caules_click);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.quxiao).performClick();
        assertFalse(dialog.isShowing());
        // Status 0 keeps the token. Status 1 logs out, so only one login screen opens and the
        // final next() is null.
        for (String status : new String[]{"0", "1"}) {
            replies.put("userCancel.do", "{'status':" + status + "}");
            click(R.id.user_caules_click);
            ShadowDialog.getLatestDialog().findViewById(R.id.queren).performClick();
            TestServer.settle();
            assertEquals(status.equals("0") ? "tk1" : null, ConfigUtils.getUserToken(ctx));
        }
        assertEquals(2, sent("userCancel.do").size());
        assertEquals(0, users.count());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    /** Logged out: no user asked for, the login prompt; the entries open their screens. */
    @Test
    public void newCenterLoggedOutEntries() {
        open(R.id.tab_user_new, false);
        assertOpens(AboutUsActivity.class, R.id.about_us_click, R.id.my_contact_customer_service);
        assertOpens(UserResultActivity.class, R.id.feedback_click);
        assertOpens(NotifyChangeActivity.class, R.id.img_set, R.id.my_manage_account);
        TestServer.settle();
        // The server settles before the count, so a request sent in the background would still be
        // counted.
        assertEquals(0, sent("userinfo.do").size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_name_login).getVisibility());
        assertOpens(LoginActivity.class, R.id.user_name_login, R.id.ll_open_now);
        click(R.id.logout_click);
        // Logout while logged out only shows the please-log-in toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** Logged in: the user shows; the mini program needs WeChat; logout resets the header. */
    @Test
    public void newCenterLoggedInShowsUserAndLogsOut() {
        open(R.id.tab_user_new, true);
        TestServer.settle();
        assertEquals("B", text(R.id.user_name));
        assertEquals(View.GONE, tab.findViewById(R.id.user_name_login).getVisibility());
        // Logged in, the login prompt hides and the car status view appears.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_car_status).getVisibility());
        click(R.id.ll_open_now);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Logout here opens login, resets the header to the welcome text and removes the "tab3"
        // fragment.
        assertOpens(LoginActivity.class, R.id.logout_click);
        assertEquals("欢迎使用交管服务", text(R.id.user_name));
        assertNull(ConfigUtils.getUserToken(ctx));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tab3"));
    }

    @Test
    public void newCenterOrderCentreByShopState() {
        open(R.id.tab_user_new, true);
        // A shop value of '1' opens a web page with the phone appended, '2' only toasts, and a 500
        // reply still closes the loading box.
        replies.put("ifUser", "{'ifUser':{'shop':'1'}}");
        click(R.id.lin_order_center);
        TestServer.settle();
        Intent web = next();
        assertTrue(web.getComponent().getClassName().endsWith("WebViewActivity"));
        assertTrue(web.getStringExtra("INTENT_WEB_LOAD_URL").endsWith("&phone=13800000000"));
        replies.put("ifUser", "{'ifUser':{'shop':'2'}}");
        click(R.id.lin_order_center);
        TestServer.settle();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        replies.put("ifUser", "500"); // a failed request closes the loading box too
        click(R.id.lin_order_center);
        TestServer.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The held reply is released only after the activity is destroyed, so the late shop '1'
        // answer must open nothing.
        CountDownLatch release = srv.hold(); // a reply after the profile is gone opens nothing
        replies.put("ifUser", "{'ifUser':{'shop':'1'}}");
        click(R.id.lin_order_center);
        launcher.pause().stop().destroy();
        release.countDown();
        TestServer.settle();
        assertNull(next());
    }

    @Test
    public void newCenterAgreementsShowServerHtml() {
        open(R.id.tab_user_new, false);
        replies.put("agreement", "{'msg':'<p>条款</p>'}");
        int[] ids = {R.id.user_agreement, R.id.privacy_policy};
        // Type 1 is the user agreement and type 2 the privacy policy. The title and HTML are
        // checked together as one concatenated string.
        for (int i = 0; i < 2; i++) {
            click(ids[i]);
            TestServer.settle();
            assertEquals("/newLlt/agreement?type=" + (i + 1), last("agreement").getPath());
            Intent page = next();
            assertTrue(page.getComponent().getClassName().endsWith("WebHtmlCodeActivity"));
            assertEquals((i == 0 ? "用户协议" : "隐私政策") + "<p>条款</p>",
                    page.getStringExtra("title") + page.getStringExtra("msg"));
        }
    }

    /** An accepted avatar is uploaded and set, with no reload. */
    @Test
    public void newCenterAvatarUploaded() throws Exception {
        open(R.id.tab_user_new, true);
        replies.put("upload.json", "{'imgUrlList':[{'imgUrl':'u2'}]}");
        // userIfoImg.do falls back to the status 1 default, so the avatar is accepted without a
        // toast or a userinfo reload.
        pickAvatar();
        TestServer.settle();
        assertEquals("imgUrl=u2", last("userIfoImg.do").getBody().readUtf8());
        assertEquals(1, sent("userinfo.do").size());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The server now holds it: the rebuilt tab shows the picture its image service sends.
        replies.put("userinfo.do", "{'userInfo':{'userName':'B','userIco':'u2'}}");
        // Switching away and back rebuilds the tab. Its userinfo fetch now names u2, which the tab
        // requests from getImge.json.
        show(R.id.tab_home);
        show(R.id.tab_user_new);
        ImageView head = tab.findViewById(R.id.user_head);
        // Width 7 identifies the server's picture rather than the subsampled cropped one. The
        // height of 5 is checked once it has loaded.
        TestServer.await(() -> !sent("getImge.json").isEmpty() && head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals("u2", last("getImge.json").getRequestUrl().queryParameter("imgUrl"));
        assertEquals(5, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
    }
}
