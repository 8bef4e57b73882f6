/*
 * Drives the company, device, report and tip screens through their views. It types into LineLayout
 * fields, clicks buttons and chooses items in the latest picker dialog. camera() plays the capture
 * app by writing a JPEG to the cache file that the screen's output URI names and then returning
 * RESULT_OK. Replies are queued in the order the screen sends its requests, normally the upload
 * first and then the form call. next() then reads those requests back in the same order.
 * Validation is checked through the latest toast before any reply is queued, and success through
 * the activity finishing.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.views.LineLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/** The company, device and camera screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {
    /**
     * A new server for each test, so replies queued in one test never reach another.
     */
    @Rule
    public TestServer ts = new TestServer();
    /**
     * An upload reply with one picture URL, which the tests later expect to find in the form that
     * follows.
     */
    static final String UPLOADED = "{\"imgUrlList\":[{\"imgUrl\":\"http://img/1.jpg\"}]}";

    /**
     * Fields are LineLayout views, so text is set on their inner edit field, not with findViewById
     * on an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((LineLayout) a.findViewById(id)).setEditText(text);
    }

    static String text(Activity a, int id) {
        return ((LineLayout) a.findViewById(id)).getEditText();
    }

    /** The picker's dialog: item 0 the camera, 1 the album. */
    static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Writes a 40 x 30 JPEG at quality 80. try-with-resources closes the stream it is given, so
     * callers hand over ownership of it.
     */
    static void picture(OutputStream out) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
    }

    /** The camera app: writes a picture to EXTRA_OUTPUT and answers RESULT_OK. */
    static void camera(Activity a) throws Exception {
        // Consumes the screen's pending start-for-result and fails if it was not an image capture.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        Uri uri = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file under cache/images is named after the URI's last segment, so the screen finds
        // the picture where its URI points.
        picture(new FileOutputStream(new File(a.getCacheDir(), "images/" + uri.getLastPathSegment())));
        // Camera apps return no data when EXTRA_OUTPUT is set, so the result carries null and the
        // screen reads the file it named.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
    }

    /** FileProvider keeps each test's own cache folder from its first use. */
    @Before
    public void forgetCacheFolder() throws Exception {
        // FileProvider keeps path strategies per authority in the static sCache. Since each test
        // gets a new cache directory, clearing the map makes URIs resolve into the current test's
        // folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The request's path and its form, decoded (an upload as it is). */
    String next() throws Exception {
        // Multipart uploads are recognised by "Content-Disposition" and kept raw. Form bodies are
        // URL-decoded so that fields can be matched as plain text, for example
        // "/PalmViolationInfo/getCompany.do a=b".
        RecordedRequest r = ts.take();
        String body = r.getBody().readUtf8();
        return r.getPath() + " " + (body.contains("Content-Disposition") ? body : URLDecoder.decode(body, "UTF-8"));
    }

    @Test
    public void registersTheCompanyWithItsLicence() throws Exception {
        Activity a = Robolectric.buildActivity(QiYeRegisteredActivity.class).setup().get();
        type(a, R.id.qiye_name, "津门物流");
        type(a, R.id.qiye_code, "91120000MA05");
        type(a, R.id.qiye_contact, "王五");
        type(a, R.id.qiye_phone, "13800000000");
        // A submit without a licence only shows a toast. No reply is queued yet, so no request is
        // expected here.
        a.findViewById(R.id.qiye_submit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.qiye_licence).performClick();
        // Item 0 of the picker starts the camera, which camera() answers next.
        pick(0);
        camera(a);
        // The upload reply comes first because the screen uploads the picture before it registers.
        ts.reply(UPLOADED).reply("{\"status\":1,\"msg\":\"企业注册成功\"}");
        a.findViewById(R.id.qiye_submit).performClick();
        TestServer.await(a::isFinishing);
        String upload = next();
        assertTrue(upload, upload.startsWith("/PalmViolationInfo/upload.json") && upload.contains(".jpg"));
        String reg = next();
        // The registration form carries the typed fields, spelled as the screen sends them,
        // together with the URL returned by the upload.
        for (String field : new String[]{"companyname=津门物流", "companycode=91120000MA05", "conpanycontact=王五",
                "conpanycontactphone=13800000000", "companycodefileurl=http://img/1.jpg"}) {
            assertTrue(reg, reg.startsWith("/PalmViolationInfo/regCompany.do") && reg.contains(field));
        }
        assertEquals("企业注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheCompanyAndChangesItsContact() throws Exception {
        // The first reply fills the screen on creation and the second answers the edit.
        ts.reply("{\"status\":1,\"data\":{\"companyname\":\"津门物流\",\"companycode\":\"9112\",\"conpanycontact\":\"王五\","
                + "\"conpanycontactphone\":\"13800000000\"}}").reply("{\"status\":1,\"msg\":\"修改成功\"}");
        Activity a = Robolectric.buildActivity(QiYeViewEdits.class).setup().get();
        TextView info = a.findViewById(R.id.qiye_info);
        TestServer.await(() -> info.getText().length() > 0);
        // Name and code are shown read-only on two lines, while the contact is loaded into an
        // editable field.
        assertEquals("企业名称：津门物流\n信用代码：9112", info.getText().toString());
        assertEquals("王五", text(a, R.id.qiye_contact));
        type(a, R.id.qiye_phone, "13900000000");
        a.findViewById(R.id.qiye_submit).performClick();
        TestServer.await(a::isFinishing);
        assertTrue(next().startsWith("/PalmViolationInfo/getCompany.do"));
        String edit = next();
        // Only the phone was changed, yet the edit sends the unchanged contact along with it.
        assertTrue(edit, edit.startsWith("/PalmViolationInfo/editCompany.do")
                && edit.contains("conpanycontact=王五") && edit.contains("conpanycontactphone=13900000000"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Lists the screen's devices, unbinds the first and shows the list fetched again. */
    void unbindFirst(Class<? extends Activity> screen, String list, String remove) throws Exception {
        // Three replies in order: a list of two devices, the unbind result, and the empty list
        // fetched after unbinding.
        ts.reply("{\"status\":1,\"data\":[{\"sn\":\"SN1\",\"time\":\"2024-05-01\"},{\"sn\":\"SN2\",\"time\":\"2024-05-02\"}]}")
                .reply("{\"status\":1,\"msg\":\"解绑成功\"}").reply("{\"status\":1,\"data\":[]}");
        Activity a = Robolectric.buildActivity(screen).setup().get();
        LinearLayout rows = a.findViewById(R.id.unbund_list);
        TestServer.await(() -> rows.getChildCount() == 2);
        // Each row shows the serial number and the time on two lines.
        assertEquals("SN1\n2024-05-01", ((TextView) rows.getChildAt(0).findViewById(R.id.item_sn)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.item_unbind).performClick();
        // The refetched empty list removes all rows and shows the empty view.
        TestServer.await(() -> rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.unbund_empty).getVisibility());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next().startsWith("/PalmViolationInfo/" + list));
        // The unbind form carries nothing but the serial number of the clicked row.
        assertEquals("/PalmViolationInfo/" + remove + " sn=SN1", next());
        assertTrue(next().startsWith("/PalmViolationInfo/" + list));
    }

    @Test
    public void unbindsAPersonalDevice() throws Exception {
        unbindFirst(UnbundEquipmentActivity.class, "getBindReal.do", "removeBindReal.do");
    }

    @Test
    public void unbindsACompanyDevice() throws Exception {
        unbindFirst(UnbundQiYeEquipmentActivity.class, "sLoggerCompanyBindList.do", "unbindSLoggerCompanyBind.do");
    }

    @Test
    public void reportsAViolationWithPhotoPlaceAndTypes() throws Exception {
        // Granting the permission and setting a last known GPS fix lets the screen fill the place
        // and coordinates without user input.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.1366);
        here.setLongitude(117.2102);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Three replies for the three requests the screen sends on start, consumed in the order it
        // sends them.
        ts.reply("{\"status\":1,\"data\":[{\"code\":\"01\",\"name\":\"大型汽车\"},{\"code\":\"02\",\"name\":\"小型汽车\"}]}")
                .reply("{\"status\":1,\"data\":[{\"code\":\"1039\",\"name\":\"违反规定停放\"}]}")
                .reply("{\"status\":1,\"data\":{\"code\":\"1039\",\"name\":\"违反规定停放\"}}");
        Activity a = Robolectric.buildActivity(MyCameraDemo.class).setup().get();
        TestServer.await(() -> !text(a, R.id.camera_type).isEmpty() && !text(a, R.id.camera_place).isEmpty());
        a.findViewById(R.id.camera_plate_type).performClick();
        // Picks the second plate type, whose code 02 appears later in the report.
        pick(1);
        a.findViewById(R.id.camera_submit).performClick();
        // The photo is checked before the plate, so the first missing item decides the toast.
        assertEquals("请拍摄违法照片", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.camera_photo2).performClick();
        camera(a);
        a.findViewById(R.id.camera_submit).performClick();
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.camera_plate, "津A12345");
        ts.reply(UPLOADED).reply("{\"status\":1,\"msg\":\"举报成功\"}");
        a.findViewById(R.id.camera_submit).performClick();
        TestServer.await(a::isFinishing);
        // Skips the three start requests and the upload, which leaves the report as the fifth
        // request.
        for (int i = 0; i < 4; i++) next();
        String report = next();
        // Longitude and latitude come from the fix set above. The address and time are compared
        // against what the screen shows.
        for (String field : new String[]{"plattext=津A12345", "platetype=02", "wfxw=1039", "illtlongitude=117.2102",
                "illtlatitude=39.1366", "illtpic1=http://img/1.jpg", "illtaddress=" + text(a, R.id.camera_place),
                "firsttime=" + text(a, R.id.camera_time)}) {
            assertTrue(report, report.startsWith("/PalmViolationInfo/reportProblemInfo.do") && report.contains(field));
        }
        assertTrue(text(a, R.id.camera_place), text(a, R.id.camera_place).contains("天津站"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsATipWithAnAlbumPicture() throws Exception {
        Activity a = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        a.findViewById(R.id.tip_photo).performClick();
        pick(1);
        // The album item starts ACTION_GET_CONTENT, which is answered with a file URI pointing at
        // a JPEG in the files folder.
        IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File file = new File(a.getFilesDir(), "album.jpg");
        picture(new FileOutputStream(file));
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        a.findViewById(R.id.tip_submit).performClick();
        // With a picture chosen, a missing address is the first thing the screen reports.
        assertEquals("请填写地点", ShadowToast.getTextOfLatestToast());
        type(a, R.id.tip_address, "卫津路口");
        a.findViewById(R.id.tip_type).performClick();
        // Item 1 of the type picker is sent as type=2.
        pick(1);
        ((TextView) a.findViewById(R.id.tip_situation)).setText("两车相撞");
        ts.reply(UPLOADED).reply("{\"status\":1,\"msg\":\"ok\"}");
        a.findViewById(R.id.tip_submit).performClick();
        TestServer.await(a::isFinishing);
        assertTrue(next().contains("Content-Disposition"));
        String tip = next();
        for (String field : new String[]{"imgUrl=http://img/1.jpg", "address=卫津路口", "situation=两车相撞", "type=2"}) {
            assertTrue(tip, tip.startsWith("/PalmViolationInfo/keyNews.do") && tip.contains(field));
        }
        // The server's msg is "ok", yet the toast shows the screen's own text, so this message
        // does not come from the reply.
        assertEquals("爆料成功", ShadowToast.getTextOfLatestToast());
    }
}
