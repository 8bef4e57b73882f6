/*
 * Drives the new real-name verification screen under Robolectric against a local test server. Each
 * test fills the form's LineLayout fields, clicks the verify button, then checks the request sent
 * and how the screen handles the reply. setUp stores a login phone before building the activity,
 * because the last check of fieldChecksInOrder shows that a complete form is not sent without one.
 * The confirm, next and pick helpers and the ID value are shared with the sibling verification
 * tests.
 */
package com.example.trafficmanager3.activity;

import static com.example.trafficmanager3.activity.ReportActivityTest.confirm;
import static com.example.trafficmanager3.activity.ReportActivityTest.next;
import static com.example.trafficmanager3.activity.VerifiedRegisteredActivityTest.ID;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.views.LineLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** The new real-name form. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedRegisteredNewActivityTest {
    @Rule
    public TestServer srv = new TestServer();
    private VerifiedRegisteredNewActivity a;

    @Before
    public void setUp() {
        ConfigUtils.setUserPhone(RuntimeEnvironment.getApplication(), "13800000000");
        a = Robolectric.buildActivity(VerifiedRegisteredNewActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((LineLayout) a.findViewById(id)).setEditText(text);
    }

    private void submit(String reply) {
        // Replies are written with single quotes and turned into JSON double quotes here. The
        // reply is queued before the click so it is ready when the click's request arrives.
        srv.reply(reply.replace('\'', '"'));
        a.findViewById(R.id.verified_btn_verified).performClick();
    }

    private void fill() {
        type(R.id.verified_ll_name, "王五");
        type(R.id.verified_ll_identityNum, ID);
        type(R.id.verified_ll_bankNum, "6222000011112222");
        // Picks the first user type, which registerThenCodePage shows becomes the personal-user
        // label.
        VerifiedRegisteredActivityTest.pick(a.findViewById(R.id.verified_ll_type), 0);
    }

    @Test
    public void registerThenCodePage() throws Exception {
        fill();
        assertEquals("个人用户", ((LineLayout) a.findViewById(R.id.verified_ll_type)).getEditText());
        submit("{'status':5,'msg':'<p>扫码认证</p>'}");
        // The body is URL-decoded so the Chinese name matches as plain text. Each field is checked
        // with contains, so the order of fields in the form does not matter.
        String form = URLDecoder.decode(srv.take().getBody().readUtf8(), "UTF-8");
        for (String f : ("name=王五 cardid=" + ID + " bankid=6222000011112222 ispolice=0 dealtype=0").split(" ")) {
            assertTrue(form, form.contains(f));
        }
        // Waits until the screen is finishing, so the started intent is read only after the status
        // 5 reply has been handled.
        TestServer.await(a::isFinishing);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebHtmlCodeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("实名认证", page.getStringExtra("title"));
        assertEquals("<p>扫码认证</p>", page.getStringExtra("msg"));
    }

    @Test
    public void fieldChecksInOrder() {
        // A value is typed after each click, so every click sees one more filled field. The
        // identity field appears twice: "123" must fail the format check and ID then passes it.
        // There are five toasts but four fields, so the last click has every text field filled and
        // no user type chosen.
        int[] fields = {R.id.verified_ll_name, R.id.verified_ll_identityNum, R.id.verified_ll_identityNum,
                R.id.verified_ll_bankNum};
        String[] values = {"王五", "123", ID, "6222"};
        String[] toasts = {"姓名为空", "身份证号码为空", " 身份证号格式不正确", "银行卡号码为空", "请选择用户类型"};
        for (int i = 0; i < toasts.length; i++) {
            a.findViewById(R.id.verified_btn_verified).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) type(fields[i], values[i]);
        }
        // With no stored login phone the complete form is not sent either.
        a.getSharedPreferences("config", 0).edit().clear().commit();
        VerifiedRegisteredActivityTest.pick(a.findViewById(R.id.verified_ll_type), 0);
        a.findViewById(R.id.verified_btn_verified).performClick();
        assertEquals(0, srv.server.getRequestCount());
    }

    @Test
    public void statusesShowMessageChecklistOrHub() {
        fill();
        submit("{'status':3,'msg':'信息有误'}");
        assertEquals("信息有误", confirm());
        // This status 4 reply carries no msg, and the screen shows its fixed three-line checklist
        // instead.
        submit("{'status':4}");
        assertEquals("1、请核对姓名是否准确。\n2、请核对身份证号是否准确。\n3、请核对银行卡号是否准确。", confirm());
        // Status 1 toasts the server message, opens ReportActivity and finishes this screen.
        submit("{'status':1,'msg':'认证成功'}");
        assertEquals(ReportActivity.class.getName(), next());
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
