/*
 * Serves as a JUnit rule that gives each test a MockWebServer on the loopback address. In
 * before(), it saves the app's own OkHttpUtils client and installs a new client whose interceptor
 * rewrites every URL to that server. It also rebuilds the image loader so pictures go through that
 * client as well. Tests queue replies with reply() or replace the dispatcher, then read requests
 * back in arrival order with take(). Because app callbacks are posted to the main looper, await()
 * and settle() idle that looper while polling. after() removes the shared loading dialog and stops
 * the server.
 */
package com.example.trafficmanager3;

import android.content.Context;

import com.example.trafficmanager3.utils.Loading;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The local server of the tests: a MockWebServer on 127.0.0.1 that every request of the app
 * reaches through the client handed to OkHttpUtils.initClient (path and query kept), pictures too.
 */
public class TestServer extends ExternalResource {
    /**
     * There is one server per rule instance. Tests either enqueue replies on it or set their own
     * dispatcher.
     */
    public final MockWebServer server = new MockWebServer();
    /** The client the app installed at its start, before the test's own. */
    public OkHttpClient appClient;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port, which the interceptor later reads through
        // getPort().
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // This must be read before initClient; afterwards getOkHttpClient would return the test
        // client.
        appClient = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http")
                    .host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
        imagesThroughOkHttp();
    }

    /**
     * A setting of the run: the image loader fetches through OkHttpUtils' client, so pictures reach
     * the local server as the app's requests do (MyApplication's own downloader goes to the hosts).
     */
    public static void imagesThroughOkHttp() {
        Context app = RuntimeEnvironment.getApplication();
        // Universal Image Loader ignores init() on an already initialised instance, so the old
        // configuration is destroyed first to let this one take effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                .imageDownloader(new BaseImageDownloader(app) {
                    @Override
                    protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                        // The client is looked up on every fetch, so whichever client OkHttpUtils
                        // holds at that moment is the one used.
                        Response r = OkHttpUtils.getInstance().getOkHttpClient()
                                .newCall(new Request.Builder().url(uri).build()).execute();
                        // A non-2xx reply becomes an IOException so the loader reports a failed
                        // load. Closing the response releases its connection.
                        if (!r.isSuccessful()) {
                            r.close();
                            throw new IOException("HTTP " + r.code() + " for " + uri);
                        }
                        // The body stream is left open; the loader reads it and is responsible for
                        // closing it.
                        return r.body().byteStream();
                    }
                }).build());
    }

    @Override
    protected void after() {
        // The app's one loading dialog belongs to this test's window; the next test can't close it.
        Loading.getInstance().remove();
        // Shutdown errors are swallowed so that cleanup cannot replace the test's own result.
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** Queues a 200 reply with this body. */
    public TestServer reply(String body) {
        // The default dispatcher serves queued replies one per request in queue order. Returning
        // this lets callers chain several replies.
        server.enqueue(new MockResponse().setBody(body));
        return this;
    }

    /** The next request the server got (waits up to 5 s). */
    public RecordedRequest take() throws InterruptedException {
        // Returns null after the timeout, which is turned into a failure here instead of a null
        // returned to the test.
        RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
        if (r == null) throw new AssertionError("no request reached the server");
        return r;
    }

    /** From now on replies wait until the returned latch is counted down, as on a slow network. */
    public CountDownLatch hold() {
        CountDownLatch release = new CountDownLatch(1);
        // Wraps whatever dispatcher is active at call time, so queued replies or a test's own
        // dispatcher still decide the body.
        Dispatcher replies = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // The timeout means a latch that is never counted down delays each reply by 5 s
                // instead of blocking the server thread for good.
                release.await(5, TimeUnit.SECONDS);
                return replies.dispatch(r);
            }
        });
        return release;
    }

    /** Delivers replies until no request is left running (a reply may start the next request). */
    public static void settle() {
        // Counts the calls of the current OkHttpUtils client, which is the rerouted test client.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Idling the looper can deliver a callback that starts another call, so the loop repeats
        // until no call is running or queued after an idle.
        do {
            await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    /** The fields of a request's form body, decoded. */
    public static Map<String, String> form(RecordedRequest r) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Splits on "&" and then on the first "=" only. For example, "a=b=c" gives key "a" and
        // value "b=c", while a pair with no "=" or an empty body is skipped. URLDecoder also turns
        // "+" into a space.
        for (String kv : r.getBody().readUtf8().split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) m.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
        }
        return m;
    }

    /** A w x h PNG picture, as a picture server sends it. */
    public static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has all pixels zero, so the result is a plain black PNG of the
        // given size.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds or 5 s pass. */
    public static void await(java.util.function.BooleanSupplier done) {
        // Uses a wall-clock deadline of 5000 ms. The condition is checked before each idle, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks posted to the main thread, where the app's callbacks arrive. The
            // short sleep gives the network threads time to progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interruption is rethrown as an unchecked exception, since BooleanSupplier
                // callers declare none.
                throw new RuntimeException(e);
            }
        }
    }
}
