/*
 * Checks the car, driver, feedback, push and personal-info screens against a mock server with
 * queued replies. open queues the reply to a screen's start-up call, builds the screen, consumes
 * that request and waits for the loading dialog to close. As a result, each later take() returns
 * the request sent by the test's own click. Form bodies are read through TestServer.form and
 * compared as ordered value lists, and list rows are read with ListScreensTest.row.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.views.LineLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/** The user-data screens, each opened as its caller opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class UserDataScreensTest {
    @Rule
    public TestServer srv = new TestServer();

    /**
     * Returns values in the order of keys, with null for any key the form lacks; e.g. keys (a, b)
     * with only a sent gives [value of a, null].
     */
    private static List<String> get(Map<String, String> form, String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) values[i] = form.get(keys[i]);
        return Arrays.asList(values);
    }

    /**
     * The form rows are LineLayout views, so text goes in through setEditText rather than through
     * an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((LineLayout) a.findViewById(id)).setEditText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen once its first call (replied with this) has been answered. */
    private Activity open(Class<? extends Activity> screen, String reply) throws Exception {
        // Queued before the build because the screen sends its first request while it is being set
        // up. A null reply means the screen makes no start-up call, so nothing is queued or taken.
        if (reply != null) srv.reply(reply);
        Activity a = Robolectric.buildActivity(screen).setup().get();
        if (reply != null) {
            // Consuming the start-up request keeps later take() calls in step with later clicks.
            srv.take();
            TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        return a;
    }

    /** An incomplete car is not sent; addCars gets the three fields, then the list comes again; a refusal shows its msg. */
    @Test
    public void carsAdd() throws Exception {
        Activity a = open(MyCarsNewActivity.class, "{'status':1,'carList':[]}");
        type(a, R.id.car_type, "小型汽车");
        type(a, R.id.car_plate, "津A12345");
        a.findViewById(R.id.btn_add).performClick();
        // Without an engine number nothing is sent, so the one request counted is the start-up
        // list.
        assertEquals("请填写完整信息", toast());
        assertEquals(1, srv.server.getRequestCount());
        type(a, R.id.car_engine, "E1");
        // Two replies: the answer to the add, then the list the screen fetches again after a
        // successful add.
        srv.reply("{'status':1}").reply("{'status':1,'carList':[{'id':5,'plateNum':'津A12345','vehicleType':'小型汽车','engineNum':'E1'}]}");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(Arrays.asList("小型汽车", "津A12345", "E1"), get(TestServer.form(srv.take()), "vehicleType", "plateNum", "engineNum"));
        ListView list = a.findViewById(R.id.list_view);
        TestServer.await(() -> list.getCount() == 1);
        // The second request is the list reload.
        assertEquals("/PalmViolationInfo/myCar.do", srv.take().getPath());
        assertArrayEquals(new String[]{"津A12345", "小型汽车 发动机号：E1"}, ListScreensTest.row(list, 0));
        // status 3 is a refusal, and its msg is shown as a toast.
        srv.reply("{'status':3,'msg':'该车辆已添加'}");
        a.findViewById(R.id.btn_add).performClick();
        TestServer.await(() -> "该车辆已添加".equals(toast()));
    }

    /** A tap on a car asks first; confirmed, deleteCars gets its id and the list comes again. */
    @Test
    public void carsDelete() throws Exception {
        Activity a = open(MyCarsNewActivity.class, "{'status':1,'carList':[{'id':5,'plateNum':'津A12345'}]}");
        ListView list = a.findViewById(R.id.list_view);
        // The tap only opens a confirmation dialog, so the start-up request is still the only one.
        list.performItemClick(null, 0, 0);
        assertEquals(1, srv.server.getRequestCount());
        srv.reply("{'status':1}").reply("{'status':1,'carList':[]}");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        RecordedRequest r = srv.take();
        // deleteCar.do gets the car's id from the tapped row, here 5.
        assertEquals(Arrays.asList("/PalmViolationInfo/deleteCar.do", "5"), Arrays.asList(r.getPath(), TestServer.form(r).get("id")));
        TestServer.await(() -> list.getCount() == 0);
    }

    /** addDriver gets the name and file number; its reply's list is shown without another call. */
    @Test
    public void driversAdd() throws Exception {
        Activity a = open(MyDriversNewActivity.class, "{'status':1,'driverList':[]}");
        type(a, R.id.driver_name, "王五");
        type(a, R.id.driver_file_num, "F1");
        // The reply to the add carries the new list itself.
        srv.reply("{'status':1,'driverList':[{'id':'9','driverName':'王五','fileNum':'F1'}]}");
        a.findViewById(R.id.btn_add).performClick();
        assertEquals(Arrays.asList("王五", "F1"), get(TestServer.form(srv.take()), "driverName", "fileNum"));
        ListView list = a.findViewById(R.id.list_view);
        TestServer.await(() -> list.getCount() == 1);
        assertArrayEquals(new String[]{"王五", "档案编号：F1"}, ListScreensTest.row(list, 0));
        // Two requests, start-up and add, so the list is not fetched again.
        assertEquals(2, srv.server.getRequestCount());
    }

    /** An empty feedback is not sent; text and contact go to feedBack, and the screen closes with thanks. */
    @Test
    public void feedback() throws Exception {
        Activity a = open(UserResultActivity.class, null);
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写反馈内容", toast());
        // An empty feedback sends nothing.
        assertEquals(0, srv.server.getRequestCount());
        ((EditText) a.findViewById(R.id.feedback_text)).setText(" 路灯坏了 ");
        ((EditText) a.findViewById(R.id.feedback_contact)).setText("13800000000");
        srv.reply("{'status':1}");
        a.findViewById(R.id.btn_submit).performClick();
        // The text is sent with its surrounding spaces trimmed.
        assertEquals(Arrays.asList("路灯坏了", "13800000000"), get(TestServer.form(srv.take()), "text", "contactInfo"));
        TestServer.await(a::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    /** getPushInfo sets the switch; a tap sends the new value, and a refusal turns it back. */
    @Test
    public void pushSwitch() throws Exception {
        // push '1' makes the switch start checked.
        Activity a = open(NotifyChangeActivity.class, "{'status':1,'push':'1'}");
        Switch push = a.findViewById(R.id.push_switch);
        assertTrue(push.isChecked());
        srv.reply("{'status':2}");
        push.performClick();
        // The tap turns the switch off and sends push 0. The status 2 reply turns it back on and
        // shows a failure toast.
        assertEquals("0", TestServer.form(srv.take()).get("push"));
        TestServer.await(push::isChecked);
        assertEquals("设置失败，请稍后重试", toast());
    }

    /** The record fills the form; a code starts the 60 s countdown; the edit sends the form and closes on status 1 with its msg. */
    @Test
    public void msgModifyEdit() throws Exception {
        // The stored phone is sent as appphone with the edit.
        ConfigUtils.setUserPhone(RuntimeEnvironment.getApplication(), "13800000000");
        Activity a = open(MsgModifyNewActivity.class, "{'status':1,'msg':{'name':'张三','cardid':'12010119900101123X',"
                + "'bankid':'6222','bankphone':'13912345678','ispolice':'1'}}");
        // ispolice '1' in the record is shown as the police user type.
        assertEquals("警察用户", ((LineLayout) a.findViewById(R.id.user_type)).getEditText());
        TextView getCode = a.findViewById(R.id.tv_huoqu);
        srv.reply("{'status':1,'msg':'已发送'}");
        getCode.performClick();
        // The code is sent to the bank phone taken from the record.
        assertEquals("13912345678", TestServer.form(srv.take()).get("phone"));
        // This screen shows 60s as soon as the countdown starts. 61 seconds later the button shows
        // the re-fetch text.
        TestServer.await(() -> "60s".equals(getCode.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        type(a, R.id.et_code, "123456");
        srv.reply("{'status':1,'msg':'修改成功'}");
        a.findViewById(R.id.btn_submit).performClick();
        // The form carries the stored phone, the record's fields, the typed code and ispolice from
        // the record.
        assertEquals(Arrays.asList("13800000000", "张三", "12010119900101123X", "6222", "13912345678", "123456", "1"),
                get(TestServer.form(srv.take()), "appphone", "name", "cardid", "bankid", "bankphone", "code", "ispolice"));
        TestServer.await(a::isFinishing);
        assertEquals("修改成功", toast());
    }

    /** The checks, first failing field first, send nothing; the type comes from the picker; status 2 keeps the screen. */
    @Test
    public void msgModifyChecks() throws Exception {
        Activity a = open(MsgModifyNewActivity.class, "{'status':1,'msg':{}}");
        // Each step types a value into a field (or types nothing when the id is 0), then submits
        // and expects the next toast. The value either fills the field that failed before or is
        // one that fails its format check. For example, a 3-character ID fails the format check
        // while 18 characters pass, and a 3-digit code fails while 6 digits pass.
        Object[][] steps = {{0, "", "姓名为空"}, {R.id.et_name, "张三", "身份证号码为空"},
                {R.id.et_id_card, "123", "身份证号格式不正确"}, {R.id.et_id_card, "120101199001011234", "银行卡号码为空"},
                {R.id.et_id_bank, "6222", "手机号码为空"}, {R.id.et_phone, "123", "手机号码格式不正确"},
                {R.id.et_phone, "13912345678", "验证码为空"}, {R.id.et_code, "123", "验证码错误"},
                {R.id.et_code, "123456", "请选择用户类型"}};
        for (Object[] s : steps) {
            if ((int) s[0] != 0) type(a, (int) s[0], (String) s[1]);
            a.findViewById(R.id.btn_submit).performClick();
            assertEquals(s[2], toast());
        }
        // None of the failed checks sent a request; the one request is the start-up record.
        assertEquals(1, srv.server.getRequestCount());
        a.findViewById(R.id.user_type).performClick();
        // Item 2 of the picker is sent as ispolice 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        srv.reply("{'status':2,'msg':'验证码错误或已失效'}");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("2", TestServer.form(srv.take()).get("ispolice"));
        TestServer.await(() -> "验证码错误或已失效".equals(toast()));
        // status 2 shows its msg and keeps the screen open.
        assertFalse(a.isFinishing());
    }
}
