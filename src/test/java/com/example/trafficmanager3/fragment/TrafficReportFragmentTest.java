/*
 * Drives MainActivity under Robolectric with its report tab ("tab1") open. The local TestServer
 * answers each request by path from the replies map and records each request body in sent. setUp
 * stubs the user lookup and a fallback reply, launches the activity, switches to the report tab
 * and keeps that tab's view. click stores a path's reply before pressing a view, so the request
 * the press sends finds it. The tests check the user label, which entry opens which screen or
 * confirm dialog, how scan results passed back through receiveResult reach the binding requests,
 * and that a reply arriving after the activity is destroyed starts nothing.
 */
package com.example.trafficmanager3.fragment;

import static com.example.trafficmanager3.activity.ReportActivityTest.byPath;
import static com.example.trafficmanager3.activity.ReportActivityTest.confirm;
import static com.example.trafficmanager3.activity.ReportActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.activity.*;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/** MainActivity's report tab and the QR scan results it binds. */
@RunWith(RobolectricTestRunner.class)
public class TrafficReportFragmentTest {
    @Rule
    public TestServer srv = new TestServer();
    /** Replies and bodies by path (see ReportActivityTest.byPath); others get the start's reply. */
    private final Map<String, String> replies = new ConcurrentHashMap<>(), sent = new ConcurrentHashMap<>();
    /**
     * The controller is kept so the last test can pause, stop and destroy the activity while a
     * reply is still pending.
     */
    private ActivityController<MainActivity> launcher;
    private MainActivity a;
    private View tab;

    @Before
    public void setUp() {
        // With ispolice '0', the first test expects the name label to carry the personal-user
        // suffix.
        replies.put("getSAppuserByOpenidReal", "{'msg':{'name':'李四','isvolunteer':'1','ispolice':'0'}}");
        // Every path without its own entry gets this one body, which is why it mixes a status, an
        // update flag, an empty car list and weather data.
        srv.server.setDispatcher(byPath(replies, sent, "{'status':1,'toUpdate':'1','carList':[],"
                + "'data':{'weather':'晴','lowestTemp':'3','maxTemp':'12'}}"));
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the tab is clicked.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        a = launcher.get();
        a.findViewById(R.id.tab_report).performClick();
        // The view is looked up after the tab click; the first test repeats this lookup after
        // switching tabs rather than reuse the old view.
        tab = a.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    /**
     * The reply is stored before the press because the press sends its request at once; a later
     * put for the same path overrides the earlier reply.
     */
    private void click(int id, String path, String reply) {
        replies.put(path, reply);
        tab.findViewById(id).performClick();
    }

    /** Waits for the scanner to start, then hands the fragment its result. */
    private void scanned(int type, String text) {
        // next() must report the scanner as the started activity before a result is handed back.
        assertEquals(CaptureActivity.class.getName(), next());
        // receiveResult matches a result to its request by intent, so the intent of the pending
        // start-for-result is passed back unchanged.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", type).putExtra("result_string", text));
    }

    @Test
    public void tabShowsUserAndRoutesEntries() {
        TextView name = tab.findViewById(R.id.tv_report_name);
        // The lookup answers asynchronously, so the label is polled until it reads the name plus
        // the personal-user suffix.
        TestServer.await(() -> "李四（个人用户）".equals(name.getText().toString()));
        // Registered as police meanwhile: the tab shown again asks anew.
        replies.put("getSAppuserByOpenidReal", "{'msg':{'name':'孙七','isvolunteer':'1','ispolice':'1'}}");
        a.findViewById(R.id.tab_home).performClick();
        a.findViewById(R.id.tab_report).performClick();
        tab = a.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        TextView again = tab.findViewById(R.id.tv_report_name);
        // With ispolice '1' the suffix changes to the police-user one, and iv_dashou is then
        // visible.
        TestServer.await(() -> "孙七（警察用户）".equals(again.getText().toString()));
        assertTrue(tab.findViewById(R.id.iv_dashou).isShown());
        // checkRegUser2.do status 1 opens the verification screen; status 2 with a message first
        // shows it in a confirm dialog, then opens the recording screen.
        click(R.id.using_help, "checkRegUser2.do", "{'status':1}");
        assertEquals(VerifiedRegisteredActivity.class.getName(), next());
        click(R.id.text_recording, "checkRegUser2.do", "{'status':2,'isMsg':0,'msg':'请如实举报'}");
        assertEquals("请如实举报", confirm());
        assertEquals(ReportRecordingActivity.class.getName(), next());
        // checkCompany.do status 2 from the company-register entry opens its screen; status 3 from
        // the binding entry only shows msg in a dialog.
        click(R.id.tv_qiye_registered, "checkCompany.do", "{'status':2}");
        assertEquals(QiYeRegisteredActivity.class.getName(), next());
        click(R.id.tv_qiye_binding, "checkCompany.do", "{'status':3,'msg':'企业审核中'}");
        assertEquals("企业审核中", confirm());
        // The unbind entry sends no request before opening its screen.
        tab.findViewById(R.id.tv_untied_qiye).performClick();
        assertEquals(UnbundQiYeEquipmentActivity.class.getName(), next());
        // The report entry opens the camera screen and closes the host.
        click(R.id.text_report, "checkRegUser2.do", "{'status':2}");
        assertEquals(MyCameraDemo.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scanResultsBindPersonalOrCompanyDevice() {
        // checkRegUser2.do status 2 on the scan entry starts the scanner; a type-1 result then
        // posts the scanned text to bindReal.do.
        click(R.id.tv_report_saoyisao, "checkRegUser2.do", "{'status':2}");
        replies.put("bindReal.do", "{'status':1,'msg':'绑定成功'}");
        scanned(1, "SN-1");
        assertEquals("绑定成功", confirm());
        // sent holds the whole form body, so the serial number is the only field sent.
        assertEquals("sn=SN-1", sent.get("bindReal.do"));
        // Through the company binding entry (checkCompany.do status 1), the same scan posts to
        // bind.do instead, and its status-2 msg is shown.
        click(R.id.tv_qiye_binding, "checkCompany.do", "{'status':1}");
        replies.put("bind.do", "{'status':2,'msg':'设备已被绑定'}");
        scanned(1, "SN-2");
        assertEquals("设备已被绑定", confirm());
        assertEquals("sn=SN-2", sent.get("bind.do"));
        click(R.id.tv_report_saoyisao, "checkRegUser2.do", "{'status':2}");
        // A type-2 result with no text gives the parse-failure message, and no bind request is set
        // up for it.
        scanned(2, null);
        assertEquals("解析二维码失败！", confirm());
    }

    /** A reply that comes after the screen is gone opens nothing. */
    @Test
    public void replyAfterLeavingIsDropped() {
        // The reply is let out only after the activity is destroyed, so the fragment receives it
        // without a host.
        CountDownLatch release = srv.hold();
        click(R.id.tv_report_saoyisao, "checkRegUser2.do", "{'status':2}");
        launcher.pause().stop().destroy();
        release.countDown();
        // settle lets the late reply finish being handled before the check that nothing was
        // started.
        TestServer.settle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
