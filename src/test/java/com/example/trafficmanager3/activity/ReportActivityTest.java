/*
 * Exercises the report hub against a mock server that answers by path rather than from a queue.
 * Each entry click is set up by naming the last segment of its endpoint and the JSON that endpoint
 * should return. The static helpers read the next started screen and confirm a message dialog, and
 * other report tests import them. setUp installs the dispatcher with a default user record, and
 * each test changes a reply before the click that sends its request.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.dialog.CheckGPSDialog;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.*;

/** The report hub. Its helpers serve the other report tests too. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule
    public TestServer srv = new TestServer();
    /** Replies and request bodies by the path's last segment (' stands for "). */
    private final Map<String, String> replies = new ConcurrentHashMap<>(), sent = new ConcurrentHashMap<>();
    private ReportActivity a;

    /** Answers each path from replies, else with otherwise; keeps each path's last body in sent. */
    public static Dispatcher byPath(Map<String, String> replies, Map<String, String> sent, String otherwise) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The key is only the last segment, e.g. /PalmViolationInfo/checkCompany.do gives
                // checkCompany.do, so paths that differ only earlier share one entry.
                String path = r.getRequestUrl().pathSegments().get(r.getRequestUrl().pathSize() - 1);
                // Runs on the server's thread while the test thread writes replies, hence the
                // concurrent maps. Reading drains the body, and only the latest body per path is
                // kept.
                sent.put(path, r.getBody().readUtf8());
                // Single quotes become double ones, so {'status':1} is sent as {"status":1}. A
                // path with no entry gets otherwise.
                return new MockResponse().setBody(replies.getOrDefault(path, otherwise).replace('\'', '"'));
            }
        };
    }

    /** The next screen started: its class name, or its action. */
    public static String next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Reads the application's queue, so a start from any activity or dialog is seen. Reading
        // removes the intent, so each start is returned once.
        TestServer.await(() -> app.peekNextStartedActivity() != null);
        Intent i = app.getNextStartedActivity();
        // Intents without a component, such as the location settings one, are identified by their
        // action.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** Waits for a message dialog, confirms it and gives its text. */
    public static String confirm() {
        // Waits until a CommomDialog is the latest dialog and is showing, then confirms it. The
        // text is read after the click from the same dialog object.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_confirm).performClick();
        return ((TextView) d.findViewById(R.id.dialog_content)).getText().toString();
    }

    @Before
    public void setUp() {
        // The default user record: ispolice '1' makes the hub label the name as a police user.
        replies.put("getSAppuserByOpenidReal", "{'msg':{'name':'张三','isvolunteer':'0','ispolice':'1'}}");
        // The dispatcher replaces the queued replies, so every request gets an answer, and unknown
        // paths get {}.
        srv.server.setDispatcher(byPath(replies, sent, "{}"));
    }

    private void click(int id, String path, String reply) {
        // The reply is set before the click, because the click sends the request at once.
        replies.put(path, reply);
        a.findViewById(id).performClick();
    }

    @Test
    public void nameOnEachResumeAndGpsPrompt() {
        // GPS off makes the hub show its CheckGPSDialog.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<ReportActivity> c = Robolectric.buildActivity(ReportActivity.class).setup();
        TextView name = c.get().findViewById(R.id.tv_report_name);
        TestServer.await(() -> "张三（警察用户）".equals(name.getText().toString()));
        replies.put("getSAppuserByOpenidReal", "{'msg':{'name':''}}");
        // Pausing and resuming fetches the user again, and an empty name shows the not-logged-in
        // text.
        c.pause().resume();
        TestServer.await(() -> "未登录".equals(name.getText().toString()));
        // Other dialogs may have been shown later, so the GPS dialog is found among all shown
        // dialogs. Its confirm button opens the location settings.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CheckGPSDialog).findFirst().get()
                .findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next());
    }

    @Test
    public void personalEntriesByCheckRegUserNew() {
        a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        click(R.id.text_report, "checkRegUser2", "{'status':1}");
        assertEquals(VerifiedRegisteredNewActivity.class.getName(), next());
        // status 2 with isMsg 1 shows msg in a dialog, and after confirming it the bonus screen
        // still opens. status 2 without isMsg opens the recording list directly.
        click(R.id.text_bonus_payment, "checkRegUser2", "{'status':2,'isMsg':1,'msg':'请如实举报'}");
        assertEquals("请如实举报", confirm());
        assertEquals(BonusPaymentActivity.class.getName(), next());
        click(R.id.text_recording, "checkRegUser2", "{'status':2}");
        assertEquals(ReportRecordingActivity.class.getName(), next());
        click(R.id.msg_modify, "checkRegUser2", "{'status':1}"); // opens whatever the status
        assertEquals(MsgModifyNewActivity.class.getName(), next());
        // Unbinding opens its screen without sending any request, so the request count stays the
        // same.
        int requests = srv.server.getRequestCount();
        a.findViewById(R.id.tv_untied).performClick();
        assertEquals(UnbundEquipmentActivity.class.getName(), next());
        assertEquals(requests, srv.server.getRequestCount());
    }

    @Test
    public void companyEntriesByCheckCompany() {
        a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        click(R.id.tv_qiye_registered, "checkCompany.do", "{'status':1}");
        assertEquals(QiYeViewEdits.class.getName(), next());
        // status 3 shows its msg instead of opening the company form.
        click(R.id.tv_qiye_registered, "checkCompany.do", "{'status':3,'msg':'企业审核中'}");
        assertEquals("企业审核中", confirm());
        click(R.id.tv_qiye_binding, "checkCompany.do", "{'status':1}");
        assertEquals(CaptureActivity.class.getName(), next());
        assertEquals(ReportActivity.QIYEREQUEST_CODE, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
