/*
 * Runs the app under Robolectric with the TestServer rule in place. The first test answers every
 * request with one combined body, starts MainActivity and checks the home tab before waiting for
 * its start requests to arrive. The second test reads the certificate bundled in the assets and
 * passes it to the certificate cleaner of the client the app had installed before the rule
 * replaced it. It relies on the rule's before() having saved that client in appClient.
 */
package com.example.trafficmanager3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.application.MyApplication;
import com.example.trafficmanager3.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import okhttp3.internal.tls.CertificateChainCleaner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The application starts, then the launcher shows the home tab, whose first loads reach the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Before each test the rule starts the local server and sends the app's client traffic to it.
     * After each test it shuts the server down.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startShowsHomeTab() {
        // One reply fits the three start requests: update check, weather and the car list.
        server.server.setDispatcher(new Dispatcher() {
            // A dispatcher is used instead of queued replies so that every request gets the same
            // body, whatever its path or order. A queue of three would run out if the app sent a
            // fourth request.
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // One body carries the keys for all three callers, so each parser finds its own
                // fields in it.
                return new MockResponse().setBody("{\"status\":1,\"toUpdate\":\"1\",\"carList\":[],"
                        + "\"data\":{\"weather\":\"晴\",\"lowestTemp\":\"3\",\"maxTemp\":\"12\"}}");
            }
        });
        // Robolectric builds the application class named in the manifest, so this confirms that
        // MyApplication's start-up ran before the activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        // setup() drives create, start, resume and visible, so the fragments are attached and laid
        // out before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // "tab0" is the tag under which the first tab's fragment is registered. isVisible() is
        // only true once the fragment is added, not hidden and attached to a window.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        assertTrue(((RadioButton) activity.findViewById(R.id.tab_home)).isChecked());
        assertTrue(activity.findViewById(R.id.home_menu_grid).isShown());
        // The requests run on OkHttp threads, so the test polls while idling the main looper.
        // Using >= lets extra requests through without failing.
        TestServer.await(() -> server.server.getRequestCount() >= 3);
    }

    /** The client the app installs trusts the bundled certificate, which no system authority signed. */
    @Test
    public void appClientTrustsTheBundledCertificate() throws Exception {
        // Parses the asset as an X.509 certificate, in the same way the app reads it.
        Certificate crt = CertificateFactory.getInstance("X.509")
                .generateCertificate(RuntimeEnvironment.getApplication().getAssets().open("server.crt"));
        // The field is private in OkHttpClient, so it is read by reflection. appClient was
        // captured before initClient swapped in the test client.
        CertificateChainCleaner trust = ReflectionHelpers.getField(server.appClient, "certificateChainCleaner");
        // clean() builds the chain up to a trusted anchor and throws if it finds none. A result of
        // size one means the lone certificate was itself accepted as the anchor.
        assertEquals(1, trust.clean(Arrays.asList(crt), "traffic.example").size());
    }
}
