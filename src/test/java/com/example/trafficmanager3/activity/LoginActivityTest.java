/*
 * Drives the login screen under Robolectric against a mock HTTP server: a phone number, the slide
 * captcha, a code request with its countdown, and then the login itself. The helpers open the
 * screen with typed fields, read view text, and turn a recorded request into a path-plus-form
 * string that one regex can test. Each reply is queued on srv before the click that sends its
 * request, because the request leaves as soon as the click or the captcha succeeds. The first test
 * also listens on the default EventBus, so it registers before any request and unregisters when
 * done.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.HttpResultMsg;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Login with phone, slide captcha, code and countdown; the refusals and a network error. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestServer srv = new TestServer();
    /**
     * Every HttpResultMsg posted on the default EventBus while this instance is registered. Only
     * the first test registers, so the other tests leave this list empty.
     */
    private final List<HttpResultMsg> posted = new ArrayList<>();
    private LoginActivity a;

    @Subscribe
    public void on(HttpResultMsg m) {
        posted.add(m);
    }

    private void open(String phone, String code) {
        // setup() runs create, start and resume, so the views exist and any start-up work has run
        // before the fields are typed into.
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_input_num)).setText(phone);
        ((EditText) a.findViewById(R.id.login_input_vrcode)).setText(code);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String form(RecordedRequest r) {
        // Reading the body drains it, so this works once per recorded request. The result reads
        // like a query URL, e.g. path?phoneNum=...&...
        return r.getPath() + "?" + r.getBody().readUtf8();
    }

    /** Asks for a code: the captcha appears, and the user slides the piece until it fits. */
    private void slideCaptcha() {
        a.findViewById(R.id.get_vrcode).performClick();
        SwipeCaptchaView captcha = a.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = a.findViewById(R.id.dragBar);
        // The captcha needs its picture and a laid-out width before a drag can be judged, so the
        // drag waits for both.
        TestServer.await(() -> captcha.getDrawable() != null && captcha.getWidth() > 0);
        SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
        // Drags to each position from 0 up to the bar's maximum, one full gesture per step, and
        // stops once the bar hides, which is the sign that a position fitted. At 0 the piece never
        // fits, so that step must show the failure toast.
        for (int p = 0; bar.isShown() && p <= bar.getMax(); p++) {
            user.onStartTrackingTouch(bar);
            bar.setProgress(p);
            user.onStopTrackingTouch(bar);
            if (p == 0) assertEquals("没拼上，请重试！", ShadowToast.getTextOfLatestToast());
        }
        // If no position fitted, the loop ends at the maximum with the captcha still showing, and
        // this assertion fails.
        assertFalse(captcha.isShown());
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward and runs the countdown ticks posted within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginWithCaptchaAndCode() throws Exception {
        // Registered before the first request, so the login's HttpResultMsg is captured in posted.
        EventBus.getDefault().register(this);
        open("13800000000", "");
        srv.reply("{\"status\":1,\"vrCode\":\"123456\",\"cookie\":\"ck1\"}");
        slideCaptcha();
        assertEquals("请稍候", text(R.id.get_vrcode));
        assertTrue(form(srv.take()).matches("/newLlt/getVrCode\\?.*phoneNum=13800000000.*"));
        // The code request is the only one so far, and the waiting dialog must be gone before the
        // countdown is timed.
        TestServer.await(() -> srv.server.getRequestCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        idle(1);
        // One second into a 60-second countdown the button reads 59s. After 60 more seconds it
        // shows the re-fetch text again.
        assertEquals("59s", text(R.id.get_vrcode));
        idle(60);
        assertEquals("重新获取", text(R.id.get_vrcode));

        srv.reply("{\"status\":1,\"msg\":\"登录成功\",\"token\":\"tk9\",\"userInfo\":{\"phoneNum\":\"13800000000\",\"userName\":\"张三\"}}");
        ((EditText) a.findViewById(R.id.login_input_vrcode)).setText("123456");
        a.findViewById(R.id.login_button).performClick();
        String sent = form(srv.take());
        // The login form must carry the typed code and the cookie value from the code reply. This
        // shows the cookie passing from the first reply into the second request.
        assertTrue(sent, sent.startsWith("/PalmViolationInfo/login.do") && sent.contains("vrCode=123456") && sent.contains("cookie=ck1"));
        TestServer.await(a::isFinishing);
        // The default EventBus outlives the test, so leaving this instance registered would
        // collect events from later tests.
        EventBus.getDefault().unregister(this);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A successful login stores the token and the phone in ConfigUtils. It also stores exactly
        // one UserInfo row holding the same token.
        assertEquals("tk9", ConfigUtils.getUserToken(a));
        assertEquals("13800000000", ConfigUtils.getUserPhone(a));
        List<UserInfo> users = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        assertEquals(1, users.size());
        assertEquals("tk9", users.get(0).getToken());
        assertEquals(200, posted.get(0).getStatusCode());
    }

    @Test
    public void badPhoneAndUncheckedAgreementAreRefused() {
        open("12345", "123456");
        // A five-digit phone is refused before any captcha is shown.
        a.findViewById(R.id.get_vrcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.swipeCaptchaView).isShown());
        a.findViewById(R.id.login_button).performClick();
        // The login click with the bad phone adds a second toast, which is counted rather than
        // read.
        assertEquals(2, ShadowToast.shownToastCount());

        ((EditText) a.findViewById(R.id.login_input_num)).setText("13800000000");
        // The agreement toast after this click shows that the box starts checked and that the
        // click clears it.
        a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.login_button).performClick();
        assertEquals("需同意《注册协议》才能登陆", ShadowToast.getTextOfLatestToast());
        // Runs anything still queued on the main looper, so a late request would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, srv.server.getRequestCount());
    }

    /** A refused code request or login shows the server's word (the code request starts the countdown); a failed login the timeout dialog. */
    @Test
    public void refusedCodeAndNetworkError() throws Exception {
        open("13800000000", "");
        // status 2 is a refusal: its msg becomes a toast, and the countdown still starts just as
        // for an accepted request.
        srv.reply("{\"status\":2,\"msg\":\"该号码已停用\"}");
        slideCaptcha();
        TestServer.await(() -> "该号码已停用".equals(ShadowToast.getTextOfLatestToast()));
        idle(1);
        assertEquals("59s", text(R.id.get_vrcode));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);

        ((EditText) a.findViewById(R.id.login_input_vrcode)).setText("123456");
        srv.reply("{\"status\":2,\"msg\":\"验证码错误\"}");
        a.findViewById(R.id.login_button).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        idle(1);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);

        // A 500 response, unlike a refusal, opens the CommomDialog with the timeout text, and the
        // screen stays open.
        srv.server.enqueue(new MockResponse().setResponseCode(500));
        a.findViewById(R.id.login_button).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("网络超时！", ((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        assertFalse(a.isFinishing());
    }
}
