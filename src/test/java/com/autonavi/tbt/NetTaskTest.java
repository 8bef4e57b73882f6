/*
 * Robolectric tests that run d and e against a local mock web server and record what reaches the
 * two callbacks of an h. Each Engine keeps its calls as text in order, so each assertion checks
 * both content and order. The tests expect d's results on h.a and e's on h.b. The server answers
 * requests in the order the replies were queued.
 */
package com.autonavi.tbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.trafficmanager3.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The navigation SDK's net tasks d and e hand a request's data and state to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetTaskTest {
    @Rule public TestServer ts = new TestServer();

    static class Engine implements com.amap.api.navi.h.NetCallback {
        /**
         * Each entry reads "t,cb data text" or "t,cb state s", for example "7,9 state 1".
         */
        final List<String> calls = new ArrayList<>();

        public void receiveNetData(int t, int cb, byte[] d, int n) {
            // Only the first n bytes count, so the text is cut at n.
            calls.add(t + "," + cb + " data " + new String(d, 0, n));
        }

        public void setNetRequestState(int t, int cb, int s) {
            calls.add(t + "," + cb + " state " + s);
        }
    }

    final Engine first = new Engine(), second = new Engine();

    /**
     * A fresh h per task with both recorders, so which list fills shows which one was called.
     */
    com.amap.api.navi.h engine() {
        com.amap.api.navi.h h = new com.amap.api.navi.h();
        h.a = first;
        h.b = second;
        return h;
    }

    String url() {
        return ts.server.url("/nav").toString();
    }

    @After
    public void restore() {
        // timeoutIsState3 changes the static a.b; putting 5000 back keeps that change out of the
        // other tests run in the same JVM.
        a.b = 5000;
    }

    @Test
    public void dPostsBodyWithTwoHeaderLinesAndDeliversToFirstEngine() throws Exception {
        ts.reply("route");
        // The header string has three lines; the test expects the first two as headers and X-C to
        // be absent.
        new d(engine(), RuntimeEnvironment.getApplication(), url(), 0,
                "X-A:1\nX-B: 2\nX-C:3", 7, 9, "body".getBytes()).a();
        assertEquals(Arrays.asList("7,9 data route", "7,9 state 1"), first.calls);
        assertTrue(second.calls.isEmpty());
        RecordedRequest r = ts.take();
        assertEquals("POST", r.getMethod());
        assertEquals("body", r.getBody().readUtf8());
        assertEquals("1", r.getHeader("X-A"));
        assertEquals("2", r.getHeader("X-B"));
        assertNull(r.getHeader("X-C"));
    }

    @Test
    public void eGetsAndDeliversToSecondEngineThenFailureIsState2() throws Exception {
        ts.reply("tmc");
        // The second queued reply, a 500, answers the second e call.
        ts.server.enqueue(new MockResponse().setResponseCode(500));
        new e(engine(), RuntimeEnvironment.getApplication(), url(), 1, null, 3, 4, null).a();
        new e(engine(), RuntimeEnvironment.getApplication(), url(), 1, null, 5, 6, null).a();
        assertEquals(Arrays.asList("3,4 data tmc", "3,4 state 1", "5,6 state 2"), second.calls);
        assertTrue(first.calls.isEmpty());
        assertEquals("GET", ts.take().getMethod());
    }

    @Test
    public void timeoutIsState3() {
        // a.b is lowered for this test only; NO_RESPONSE accepts the connection and never answers.
        a.b = 300;
        ts.server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        new d(engine(), RuntimeEnvironment.getApplication(), url(), 1, null, 1, 2, null).a();
        assertEquals(Arrays.asList("1,2 state 3"), first.calls);
    }
}
