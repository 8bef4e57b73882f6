/*
 * Fills in the older real-name registration form. It covers the code button's checks and
 * countdown, the user-type picker, the field checks in their fixed order, and the register
 * replies. setUp stores the user's phone before building the screen, so the phone can be sent as
 * appphone, and every test gets a fresh screen. pick and fill set the type and the text fields,
 * and ReportActivityTest's next and confirm read the outcome.
 */
package com.example.trafficmanager3.activity;

import static com.example.trafficmanager3.activity.ReportActivityTest.confirm;
import static com.example.trafficmanager3.activity.ReportActivityTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.utils.ConfigUtils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

/** The old real-name form. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedRegisteredActivityTest {
    /**
     * An ID number in the 18-character form the screen accepts, used wherever the ID check must
     * pass.
     */
    static final String ID = "11010519491231002X";
    @Rule
    public TestServer srv = new TestServer();
    private VerifiedRegisteredActivity a;

    @Before
    public void setUp() {
        ConfigUtils.setUserPhone(RuntimeEnvironment.getApplication(), "13800000000");
        a = Robolectric.buildActivity(VerifiedRegisteredActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast even when the click showed none, so a step that shows no toast
     * reads the previous text.
     */
    private String toastOn(int id) {
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the type popup from this row and picks the item at index (both forms). */
    static void pick(View row, int index) {
        row.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) pop.findViewById(R.id.type_select_view)).setValue(index);
        pop.findViewById(R.id.select_jam_type_over).performClick();
    }

    private void fill() {
        // Valid values for every text field; the user type is set separately.
        type(R.id.et_name, "王五");
        type(R.id.et_id_card, ID);
        type(R.id.et_id_bank, "6222000011112222");
        type(R.id.et_phone, "13900000000");
        type(R.id.et_code, "123456");
    }

    @Test
    public void codeCountdownTypeAndRegister() throws Exception {
        type(R.id.et_phone, "13900000000");
        srv.reply("{\"status\":1}");
        TextView code = a.findViewById(R.id.tv_huoqu);
        code.performClick();
        // The code request sends only the typed phone.
        assertEquals("phone=13900000000", srv.take().getBody().readUtf8());
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", code.getText().toString());
        // A second click during the countdown only shows the wait toast.
        assertEquals("请稍候", toastOn(R.id.tv_huoqu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", code.getText().toString());

        pick(a.findViewById(R.id.lin_select_name_type), 1);
        assertEquals("警察用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // Choosing the police type first shows a notice dialog.
        assertEquals("警察用户与警辅人员用户不参与奖金发放", confirm());
        fill();
        srv.reply("{\"status\":1,\"msg\":\"注册成功\"}");
        a.findViewById(R.id.btn_registed).performClick();
        // The body is URL-decoded so the typed text can be matched as written.
        String form = URLDecoder.decode(srv.take().getBody().readUtf8(), "UTF-8");
        // ispolice=1 comes from picker index 1, the police type chosen above.
        for (String f : ("name=王五 cardid=" + ID + " bankid=6222000011112222 bankphone=13900000000"
                + " appphone=13800000000 code=123456 ispolice=1").split(" ")) {
            assertTrue(form, form.contains(f));
        }
        assertEquals(ReportActivity.class.getName(), next());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fieldChecksInOrder() {
        // The code button checks for an empty phone and then for its format before sending
        // anything.
        assertEquals("手机号码为空", toastOn(R.id.tv_huoqu));
        type(R.id.et_phone, "1234");
        assertEquals("手机号格式不正确！", toastOn(R.id.tv_huoqu));
        type(R.id.et_phone, "");
        int[] fields = {R.id.et_name, R.id.et_id_card, R.id.et_id_card, R.id.et_id_bank, R.id.et_phone,
                R.id.et_phone, R.id.et_code, R.id.et_code};
        String[] values = {"王五", "123", ID, "6222", "1234", "13900000000", "123", "123456"};
        String[] toasts = {"姓名为空", "身份证号码为空", " 身份证号格式不正确", "银行卡号码为空", "手机号码为空",
                "手机号码格式不正确", "验证码为空", "验证码错误", "请选择用户类型"};
        // Each round submits, expects toasts[i], then types values[i] into fields[i], so the next
        // submit fails on the next check. toasts has one more entry than fields, so the last round
        // types nothing and fails on the missing user type.
        for (int i = 0; i < toasts.length; i++) {
            assertEquals(toasts[i], toastOn(R.id.btn_registed));
            if (i < fields.length) type(fields[i], values[i]);
        }
        // No check lets a request through.
        assertEquals(0, srv.server.getRequestCount());
    }

    @Test
    public void statusesShowMessageOrChecklist() {
        pick(a.findViewById(R.id.lin_select_name_type), 0);
        fill();
        // Two replies are queued for the two submits: status 2 shows its msg, and status 4 shows
        // the four-point checklist.
        srv.reply("{\"status\":2,\"msg\":\"已注册\"}").reply("{\"status\":4}");
        a.findViewById(R.id.btn_registed).performClick();
        assertEquals("已注册", confirm());
        a.findViewById(R.id.btn_registed).performClick();
        assertEquals("1、请核对姓名是否准确。\n2、请核对身份证号是否准确。\n3、请核对银行卡号是否准确。\n"
                + "4、请核对银行预留手机号码是否准确。", confirm());
        // Neither reply closes the form.
        assertFalse(a.isFinishing());
    }
}
