/*
 * Table-driven checks for the list screens. For each case the test queues one reply, opens the
 * screen and waits until the first row shows the expected title. It then checks the request path,
 * checks that the form body holds the page parameter and compares both texts of that row. The
 * replies use single-quoted JSON. The second test checks the loading dialog and the error toasts:
 * one toast for an HTTP 500, and no extra toast from the screen for a status already reported.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.dao.MessageDao;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.utils.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The seven list screens (BaseListActivity), each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * A new server for each test, so the reply queue starts empty.
     */
    @Rule
    public TestServer srv = new TestServer();

    /**
     * Builds the row with a null convertView so the adapter creates a new view, then reads its
     * title and detail texts.
     */
    static String[] row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return new String[]{((TextView) v.findViewById(R.id.row_title)).getText().toString(),
                ((TextView) v.findViewById(R.id.row_detail)).getText().toString()};
    }

    /** Each screen's call (path, page), the reply the test gives, and its first row. */
    @Test
    @SuppressWarnings("unchecked")
    public void eachListShowsItsRows() throws Exception {
        MessageDao dao = DBHelper.getInstance().getSession().getMessageDao();
        // Stores one empty message first. After the loop exactly one message titled T remains, so
        // the push screen replaces what was stored instead of adding to it.
        dao.insert(new Message());
        String news = "[{'title':'T','content':'C','time':'t'}]";
        String report = "[{'plattext':'津A1','wfxwName':'W','illtaddress':'A','reporttime':'t','state':'S','money':'10'}]";
        // Each case holds the screen, the path with an optional ?query, the reply, the first row's
        // title and the first row's detail.
        Object[][] cases = {
                {BuildInfoActivity.class, "constructionInfo.do", "{'status':1,'constructionInfo':[{'title':'T',"
                        + "'address':'A','startTime':'s','endTime':'e','content':'C'}]}", "T", "A\ns 至 e\nC"},
                {TrafficBroadcastActivity.class, "trafficBroadcast.do", "{'status':1,'trafficList':" + news + "}", "T", "C\nt"},
                {TrafficBookActivity.class, "travelBook.do", "{'status':1,'traveList':" + news + "}", "T", "C\nt"},
                {LimitListActivity.class, "LimitLineAndNum.do", "{'status':1,'data':{'limitNum':[{'week':'周一',"
                        + "'number':'1和6','area':'A','time':'t'}]}}", "周一", "限行尾号：1和6\n区域：A\n时间：t"},
                {PushMessageActivity.class, "getPushLog.do", "{'status':1,'data':[{'sendJson':\"{'title':'T','text':'C'}\","
                        + "'pushTimeAC':'t'}]}", "T", "C\nt"},
                {ReportRecordingActivity.class, "queryReportInfoForInterface.do?page=1", "{'status':1,'msg':" + report + "}",
                        "津A1 W", "A\nt S"},
                {BonusPaymentActivity.class, "queryMyRUserbill.do?page=1", "{'status':1,'msg':'','data':" + report + "}",
                        "津A1 W", "奖金：10元\nt S"},
        };
        for (Object[] c : cases) {
            // Queued before the screen is built because the screen sends its request during
            // creation.
            srv.reply((String) c[2]);
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup().get();
            ListView list = a.findViewById(R.id.list_view);
            TestServer.await(() -> list.getCount() > 0 && c[3].equals(row(list, 0)[0]));
            RecordedRequest r = srv.take();
            // For example, "queryReportInfoForInterface.do?page=1" splits into the path and
            // "page=1", and the page is expected in the form body. Cases without "?" check
            // contains(""), which always holds.
            String[] call = ((String) c[1]).split("\\?");
            assertEquals("/PalmViolationInfo/" + call[0], r.getPath());
            assertTrue(r.getBody().readUtf8().contains(call.length > 1 ? call[1] : ""));
            assertArrayEquals(new String[]{(String) c[3], (String) c[4]}, row(list, 0));
        }
        // Checked after the loop, once PushMessageActivity has stored its fetched log.
        assertEquals(1, dao.count());
        assertEquals("T", dao.loadAll().get(0).getTitle());
    }

    /**
     * The Loading dialog while a call runs; a failed call leaves a toast and no rows. A status
     * NetManager has told already (queryMyRUserbill 2) gets no second toast.
     */
    @Test
    public void failedCallsShowOneToast() {
        Activity a = Robolectric.buildActivity(BuildInfoActivity.class).setup().get();
        // The default dispatcher holds the request until a reply is queued, so the dialog is still
        // showing here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        srv.server.enqueue(new MockResponse().setResponseCode(500));
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed call dismisses the dialog and leaves the list empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) a.findViewById(R.id.list_view)).getCount());
        // The status 2 reply goes to BonusPaymentActivity's request, which is the next one to
        // arrive.
        srv.reply("{'status':2,'msg':'暂无记录'}");
        Robolectric.buildActivity(BonusPaymentActivity.class).setup();
        TestServer.await(() -> ShadowToast.shownToastCount() >= 2);
        // The count is two, not three, so only NetManager showed a toast for status 2.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
    }
}
