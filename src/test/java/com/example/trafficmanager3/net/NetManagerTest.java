/*
 * Runs NetManager's request methods under Robolectric against the local TestServer, with one test
 * per group of calls. setUp stores a token and a phone number, then initialises the database,
 * toasts and NetManager. run queues one reply, makes the call and waits for the shared callback to
 * record its code, result and extra params. It then returns the request the server received, so
 * tests can check its path, headers and form fields. Tests read answers through last() and params,
 * plus toasts and database rows; the final tests cover a dropped connection, a non-JSON body, a
 * closed server and an HTTP 401, which also posts an HttpResultMsg on EventBus.
 */
package com.example.trafficmanager3.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.WeChatPay;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** NetManager's calls, grouped by purpose, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetManagerTest {
    @Rule
    public TestServer srv = new TestServer();
    /**
     * getInstance gives one shared object for every test; setUp calls init on it again with the
     * current application context before any request.
     */
    private final NetManager net = NetManager.getInstance();
    /**
     * Each callback adds one entry to codes and one to results, so tests index them by call order:
     * codes.get(3) is the answer to the fourth call made in that test.
     */
    private final List<NetErrorCode> codes = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    /**
     * Only the latest callback's extra strings are kept, so tests read params right after the call
     * they check.
     */
    private String[] params;
    private HttpResultMsg posted;
    /**
     * All calls report here except uploads, which reach this callback through upload().
     */
    private final NetManager.RequestCallback cb = (code, result, p) -> {
        codes.add(code);
        results.add(result);
        params = p;
    };

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The stored token and phone number come back as the token and phone headers of each
        // request, as the first test checks.
        ConfigUtils.setUserToken(ctx, "tk1");
        ConfigUtils.setUserPhone(ctx, "13800000000");
        // The database is set up before any call because getUserInfo writes the user into it;
        // ToastUtil is set up because several replies end in a toast of their msg.
        DBHelper.getInstance().init(ctx);
        ToastUtil.init(ctx);
        net.init(ctx);
    }

    /** Queues the reply (' stands for "), runs the call, waits for a result; the request sent. */
    private RecordedRequest run(String reply, Runnable call) throws InterruptedException {
        // Taking the count before the call lets the wait end on this call's callback even when
        // earlier calls were already recorded.
        int before = codes.size();
        // Since every apostrophe turns into a double quote, a reply cannot contain a literal
        // apostrophe; the push-list test writes \\' to get an escaped quote inside a JSON string.
        srv.reply(reply.replace('\'', '"'));
        call.run();
        TestServer.await(() -> codes.size() > before);
        // The request is taken only after the callback has fired, so it has already reached the
        // server.
        return srv.take();
    }

    private Object last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void authVrCodeStatus1And2() throws Exception {
        RecordedRequest r = run("{'status':1,'vrCode':'123456','cookie':'ck'}", () -> net.getVrCode("13812345678", "1.0", cb));
        assertEquals("/newLlt/getVrCode", r.getPath());
        assertEquals("tk1", r.getHeader("token"));
        assertEquals("13800000000", r.getHeader("phone"));
        Map<String, String> f = TestServer.form(r);
        assertEquals(Arrays.asList("13812345678", "1.0"), Arrays.asList(f.get("phoneNum"), f.get("edition")));
        // With status 1 the result is vrCode and the cookie comes back as params[0].
        assertEquals(Arrays.asList(NetErrorCode.ERROR_SUCCESS, "123456", "ck"), Arrays.asList(codes.get(0), last(), params[0]));
        // With status 2 the code is still ERROR_SUCCESS, but the result is null and msg is shown
        // as a toast.
        run("{'status':2,'msg':'太频繁'}", () -> net.getVrCode("13812345678", "1.0", cb));
        assertEquals(NetErrorCode.ERROR_SUCCESS, codes.get(1));
        assertNull(last());
        assertEquals("太频繁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authLoginStatus1To3() throws Exception {
        RecordedRequest r = run("{'status':1,'msg':'ok','token':'T9','userInfo':{'userName':'张三','phoneNum':'13812345678'}}",
                () -> net.login("13812345678", "654321", "ck", "umToken", cb));
        assertEquals("/PalmViolationInfo/login.do", r.getPath());
        Map<String, String> f = TestServer.form(r);
        // The form also carries platform "0", which the caller never passes, and the fourth
        // argument is sent under the name ymToken.
        assertEquals(Arrays.asList("13812345678", "654321", "ck", "umToken", "0"),
                Arrays.asList(f.get("phoneNum"), f.get("vrCode"), f.get("cookie"), f.get("ymToken"), f.get("platform")));
        // The token is taken from the top level of the reply, not from userInfo, and a token time
        // greater than zero is set.
        UserInfo u = (UserInfo) last();
        assertEquals("T9", u.getToken());
        assertEquals("张三", u.getUserName());
        assertTrue(u.getTokenTime() > 0);
        // Statuses 2 and 3 both give ERROR_SUCCESS with a null result and show msg, for example m2
        // and then m3.
        for (int status = 2; status <= 3; status++) {
            String reply = "{'status':" + status + ",'msg':'m" + status + "'}";
            run(reply, () -> net.login("13812345678", "1", "ck", "umToken", cb));
            assertNull(last());
            assertEquals("m" + status, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList(NetErrorCode.ERROR_SUCCESS, NetErrorCode.ERROR_SUCCESS, NetErrorCode.ERROR_SUCCESS), codes);
    }

    @Test
    public void userInfoStoredAndLogout() throws Exception {
        // This reply has no status field; the user is still saved through UserInfoDao and passed
        // back.
        run("{'userInfo':{'userName':'李四','carCount':2,'userIntegral':12}}", () -> net.getUserInfo(cb));
        UserInfo stored = DBHelper.getInstance().getSession().getUserInfoDao().loadAll().get(0);
        assertEquals(Arrays.asList("李四", 2, 12), Arrays.asList(stored.getUserName(), stored.getCarCount(), stored.getUserIntegral()));
        assertEquals("李四", ((UserInfo) last()).getUserName());
        assertEquals("a.png", TestServer.form(run("{'status':1}", () -> net.updateUserHead("a.png", cb))).get("imgUrl"));
        // Logout status 1 gives a fixed success text as the result; status 0 gives ERROR_UNKNOWN
        // with the status itself as the result.
        assertEquals("/PalmViolationInfo/userCancel.do", run("{'status':1}", () -> net.logoutpost(cb)).getPath());
        assertEquals("注销成功", last());
        run("{'status':0}", () -> net.logoutpost(cb));
        assertEquals(Arrays.asList(NetErrorCode.ERROR_UNKNOWN, 0), Arrays.asList(codes.get(3), last()));
    }

    @Test
    public void carsAndDrivers() throws Exception {
        // carList entries become Cars objects, and the JSON id 7 is read back as the long 7L.
        run("{'status':1,'carList':[{'id':7,'plateNum':'津A12345','vehicleType':'02','engineNum':'E1'}]}", () -> net.getCards(cb));
        Cars car = ((List<Cars>) last()).get(0);
        assertEquals(Arrays.asList(7L, "津A12345", "02"), Arrays.asList(car.getId(), car.getPlateNum(), car.getVehicleType()));
        Map<String, String> f = TestServer.form(run("{'status':2,'msg':'已存在'}", () -> net.addCars("02", "津A12345", "E1", cb)));
        assertEquals(Arrays.asList("02", "津A12345", "E1"), Arrays.asList(f.get("vehicleType"), f.get("plateNum"), f.get("engineNum")));
        // An addCars status of 2 gives ERROR_UNKNOWN, with the status as the result and msg in
        // params[0].
        assertEquals(Arrays.asList(NetErrorCode.ERROR_UNKNOWN, 2, "已存在"), Arrays.asList(codes.get(1), last(), params[0]));
        RecordedRequest r = run("{'status':1}", () -> net.deleteCars("7", cb));
        assertEquals("/PalmViolationInfo/deleteCar.do", r.getPath());
        assertEquals("7", TestServer.form(r).get("id"));
        // addDriver sends the second argument as fileNum, and its result is the driverList from
        // the reply.
        f = TestServer.form(run("{'status':1,'driverList':[{'driverName':'王五'}]}", () -> net.addDriver("王五", "F1", cb)));
        assertEquals("F1", f.get("fileNum"));
        assertEquals(1, ((List<?>) last()).size());
    }

    @Test
    public void infoLists() throws Exception {
        run("{'status':1,'data':{'lowestTemp':'3','maxTemp':'12','weather':'晴','todayRule':'1和6'}}", () -> net.getWeatherInfo(cb));
        WeatherInfo w = (WeatherInfo) last();
        // The four weather fields are joined here into one string so a single assertion covers
        // them all, giving "3~12 晴 1和6".
        assertEquals("3~12 晴 1和6", w.getLowestTemp() + "~" + w.getMaxTemp() + " " + w.getWeather() + " " + w.getTodayRule());
        // The real-time reply has no status, and jd and wd are read as doubles.
        run("{'data':[{'jd':39.1,'wd':117.2,'position':'卫津路'}]}", () -> net.getRealTime(cb));
        RealTime rt = ((List<RealTime>) last()).get(0);
        assertEquals(Arrays.asList(39.1, 117.2, "卫津路"), Arrays.asList(rt.getJd(), rt.getWd(), rt.getPosition()));
        // The limit list comes from data.limitNum, so two empty objects give a list of size 2.
        run("{'status':1,'data':{'limitNum':[{},{}]}}", () -> net.getLimitList(cb));
        assertEquals(2, ((List<?>) last()).size());
        // An unexpected status such as 5 gives ERROR_UNKNOWN, with 5 as the result.
        run("{'status':5}", () -> net.getConstructionInfo(cb));
        assertEquals(Arrays.asList(NetErrorCode.ERROR_UNKNOWN, 5), Arrays.asList(codes.get(3), last()));
    }

    @Test
    public void reportsAndUploads() throws Exception {
        Map<String, String> f = TestServer.form(run("{'status':1,'msg':'ok'}", () -> net.reportProblemInfo("津A1", "02", "1039", "卫津路",
                116.397, 39.9, "p1", "p2", "p3", "t1", "t2", "交警", cb)));
        // The third argument goes out as wfxw, and the coordinates are sent in their plain decimal
        // text.
        assertEquals(Arrays.asList("1039", "116.397", "39.9", "交警"),
                Arrays.asList(f.get("wfxw"), f.get("illtlongitude"), f.get("illtlatitude"), f.get("firsttrialdept")));
        // One status-1 reply here leads to two callbacks: ERROR_SUCCESS first, then ERROR_UNKNOWN
        // with result 1.
        assertEquals(Arrays.asList(NetErrorCode.ERROR_SUCCESS, NetErrorCode.ERROR_UNKNOWN), codes);
        assertEquals(1, last());
        // The form carries rows=7 while the argument passed is "1".
        assertEquals("7", TestServer.form(run("{'status':1,'msg':'ok'}", () -> net.queryReportInfoForInterface("1", cb))).get("rows"));
        // A real three-byte file is needed because the multipart body names it by its file name.
        File pic = File.createTempFile("pic", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        List<String> paths = Arrays.asList(pic.getPath());
        RecordedRequest r = run("{'imgUrlList':[{'imgUrl':'http://img/1.jpg'}]}", () -> net.uploadImages(paths, upload()));
        assertTrue(r.getBody().readUtf8().contains("filename=\"" + pic.getName() + "\""));
        assertEquals(Arrays.asList("http://img/1.jpg"), last());
        // A reply without imgUrlList gives ERROR_JSON_PARSE and a null result.
        run("{'msg':'no list'}", () -> net.uploadImages(paths, upload()));
        assertEquals(NetErrorCode.ERROR_JSON_PARSE, codes.get(codes.size() - 1));
        assertNull(last());
        // run cannot be used here: with the server shut down, no reply can be queued and no
        // request is recorded, so the test waits on the callback count alone.
        int before = codes.size();
        srv.server.shutdown(); // the upload can't connect
        net.uploadImages(paths, upload());
        TestServer.await(() -> codes.size() > before);
        assertEquals(NetErrorCode.ERROR_NETWORK_ISSUE, codes.get(before));
    }

    /**
     * Forwards upload results to cb, so they land in the same lists; progress is ignored.
     */
    private NetManager.UploadCallback upload() {
        return new NetManager.UploadCallback() {
            public void onProgress(long current, long total) {
            }

            public void onResult(NetErrorCode code, Object result, String... p) {
                cb.onResult(code, result, p);
            }
        };
    }

    @Test
    public void registrationAndBinding() throws Exception {
        RecordedRequest r = run("{'status':3}", () -> net.regUserReal("张三", "120101199001011234", "6222", "13812345678",
                "13800000000", "1234", "1", cb));
        Map<String, String> f = TestServer.form(r);
        assertEquals(Arrays.asList("120101199001011234", "13812345678", "13800000000", "1"),
                Arrays.asList(f.get("cardid"), f.get("bankphone"), f.get("appphone"), f.get("ispolice")));
        // Status 3 gives two callbacks, ERROR_SUCCESS and then ERROR_UNKNOWN, with 3 as the last
        // result.
        assertEquals(Arrays.asList(NetErrorCode.ERROR_SUCCESS, NetErrorCode.ERROR_UNKNOWN), codes);
        assertEquals(3, last());
        r = run("{'status':5}", () -> net.regUserReal2("张三", "1201", "6222", "2", "0", cb));
        assertEquals("/wfjb/regUserReal", r.getPath());
        // The last argument, "0", is sent as dealtype.
        assertEquals("0", TestServer.form(r).get("dealtype"));
        run("{'status':2,'msg':'已发送'}", () -> net.getVCode("13812345678", cb));
        // With status 2 the result is the raw reply text, shown here after the apostrophes have
        // turned into double quotes.
        assertEquals("{\"status\":2,\"msg\":\"已发送\"}", last());
        assertEquals("SN1", TestServer.form(run("{'status':1}", () -> net.bindReal("SN1", cb))).get("sn"));
        assertEquals("/wfjb/checkRegUser2", run("{'status':2}", () -> net.checkRegUserNew(cb)).getPath());
        // The registration check returns the parsed JSONObject, so callers read the status
        // themselves.
        assertEquals(2, ((JSONObject) last()).getIntValue("status"));
    }

    @Test
    public void company() throws Exception {
        Map<String, String> f = TestServer.form(run("{'status':1,'msg':'已提交'}", () -> net.regCompany("公司", "9112", "赵六", "13812345678", "u.png", cb)));
        // The form field names are asserted exactly as NetManager sends them, including their
        // spelling.
        assertEquals(Arrays.asList("公司", "赵六", "13812345678", "u.png"), Arrays.asList(f.get("companyname"),
                f.get("conpanycontact"), f.get("conpanycontactphone"), f.get("companycodefileurl")));
        // A status-1 reply shows its msg as a toast.
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        run("{'status':2}", () -> net.checkCompany(cb));
        assertEquals(2, ((JSONObject) last()).getIntValue("status"));
        assertEquals("SN2", TestServer.form(run("{'status':1}", () -> net.emovesloggercompanybind("SN2", cb))).get("sn"));
    }

    @Test
    public void ordersAndPayment() throws Exception {
        Map<String, String> f = TestServer.form(run("{'status':1,'data':{'orderCode':'O1'}}", () -> net.createOrder("S1", "9:00", "C1", "138", "50", "1", cb)));
        assertEquals(Arrays.asList("S1", "138", "50", "1"), Arrays.asList(f.get("stationId"), f.get("orderPhone"), f.get("fee"), f.get("svType")));
        assertEquals("O1", last());
        // With "2" and an object appPayMsg, the result is a WeChatPay whose getPackages reads the
        // package field.
        f = TestServer.form(run("{'status':1,'data':{'appPayMsg':{'package':'Sign=WXPay'}}}", () -> net.appPay("O1", "2", cb)));
        assertEquals("O1", f.get("orderCode"));
        assertEquals("Sign=WXPay", ((WeChatPay) last()).getPackages());
        // With "1" and a string appPayMsg, that string is the result.
        run("{'status':1,'data':{'appPayMsg':'alipay=1'}}", () -> net.appPay("O1", "1", cb));
        assertEquals("alipay=1", last());
    }

    @Test
    public void unionPay() throws Exception {
        assertEquals("/yinlian/yldriver", run("{'status':3}", () -> net.yldriver(cb)).getPath());
        run("{'status':1}", () -> net.yldriver(cb));
        // For yldriver the usual mapping is reversed: status 3 gives ERROR_SUCCESS and status 1
        // gives ERROR_UNKNOWN.
        assertEquals(Arrays.asList(NetErrorCode.ERROR_SUCCESS, NetErrorCode.ERROR_UNKNOWN), codes);
        Map<String, String> f = TestServer.form(run("{'status':200}", () -> net.ylyz_new("张三", "1201", "6222", cb)));
        assertEquals(Arrays.asList("张三", "1201", "6222"), Arrays.asList(f.get("xm"), f.get("sfzh"), f.get("bankId")));
        // The two-argument overload is queued by hand and awaited on the toast, because a
        // status-500 reply only shows msg; the count of 3 proves no further callback came.
        srv.reply("{\"status\":500,\"msg\":\"不一致\"}");
        net.ylyz_new("张三", "6222", cb);
        TestServer.await(() -> "不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, codes.size());
    }

    @Test
    public void pushListDropsBadEntry() throws Exception {
        // The second entry's sendJson is not JSON, so that entry is dropped; the first entry's
        // extra object becomes an array of key/value objects.
        run("{'status':1,'data':[{'pushTimeAC':'10:00','sendJson':'{\\'title\\':\\'限行\\',\\'extra\\':{\\'a\\':\\'1\\'}}'},"
                + "{'pushTimeAC':'11:00','sendJson':'not json'}]}", () -> net.getPushList(cb));
        List<Message> list = (List<Message>) last();
        assertEquals(1, list.size());
        assertEquals(Arrays.asList("限行", "10:00"), Arrays.asList(list.get(0).getTitle(), list.get(0).getTime()));
        JSONObject extra = com.alibaba.fastjson.JSON.parseArray(list.get(0).getExtra()).getJSONObject(0);
        assertEquals("a=1", extra.getString("key") + "=" + extra.getString("value"));
        assertEquals("1", TestServer.form(run("{'status':1}", () -> net.updatePushInfo("1", cb))).get("push"));
    }

    @Test
    public void pointsAndFlow() throws Exception {
        run("{'status':1,'userIntegral':120}", () -> net.registerOne(cb));
        assertEquals(120, last());
        // Here the result is null, and the points and check-in status come back as the strings
        // "120" and "3" in params.
        run("{'status':1,'userIntegral':120,'checkInStatus':3}", () -> net.getRegisterInfo(cb));
        assertEquals(Arrays.asList(null, "120", "3"), Arrays.asList(last(), params[0], params[1]));
        // The int page type is sent as the form field type "2".
        assertEquals("2", TestServer.form(run("{'status':1,'data':{'flowList':[{}]}}", () -> net.getFlowInfo(2, cb))).get("type"));
        assertEquals(1, ((List<?>) last()).size());
        assertEquals("F9", TestServer.form(run("{'status':1}", () -> net.flowExchange("F9", cb))).get("id"));
    }

    @Test
    public void agreementIsAGetQuery() throws Exception {
        RecordedRequest r = run("{'msg':'<p>协议</p>'}", () -> net.newLitAgreement("1", cb));
        // This is the only call checked as a GET, with its argument in the query string, yet it
        // still carries the token header.
        assertEquals("GET /newLlt/agreement?type=1", r.getMethod() + " " + r.getPath());
        assertEquals("tk1", r.getHeader("token"));
    }

    @Test
    public void droppedConnectionAndBadJson() throws Exception {
        // A socket policy needs a hand-built response, so this case skips run and waits on the
        // callback count directly.
        srv.server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        net.getCards(cb);
        TestServer.await(() -> codes.size() == 1);
        assertEquals(NetErrorCode.ERROR_NETWORK_ISSUE, codes.get(0));
        // An HTML body gives ERROR_JSON_PARSE.
        run("<html>", () -> net.getDriver(cb));
        assertEquals(NetErrorCode.ERROR_JSON_PARSE, codes.get(1));
    }

    /**
     * Receives whatever NetManager posts on the default EventBus, but only while the 401 test has
     * it registered.
     */
    @Subscribe
    public void onHttpResult(HttpResultMsg msg) {
        posted = msg;
    }

    @Test
    public void http401IsTokenErrorAndPostsMinus10() throws Exception {
        // The default bus is shared by every test, so the finally block unregisters this instance
        // even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            srv.server.enqueue(new MockResponse().setResponseCode(401));
            net.getUserInfo(cb);
            TestServer.await(() -> codes.size() == 1);
            // A 401 gives USER_TOKEN_ERROR to the callback and a status code of -10 on the bus.
            assertEquals(NetErrorCode.USER_TOKEN_ERROR, codes.get(0));
            assertEquals(-10, posted.getStatusCode());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
