/*
 * Routes replies by path suffix: yldriver answers with status 3, getMyDrive returns a driver
 * record under the key "date", and every other path gets 404. The test stores a token and a user
 * row so that the points-check click is treated as a logged-in action. Robolectric records started
 * activities without launching them, so each following screen is built from the captured intent.
 * The final check is that the payment URL carries the driver fields from getMyDrive, with the name
 * percent-encoded.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Points check on the home tab → yldriver → getMyDrive → agreement → the fine-payment page. */
@RunWith(RobolectricTestRunner.class)
public class FinePaymentTest {
    @Rule
    public TestServer srv = new TestServer();

    @Test
    public void pointsCheckLeadsThroughAgreementToPaymentPage() {
        // A dispatcher is used because MainActivity's own start requests arrive alongside the
        // flow's calls. Those start requests fall through to 404.
        srv.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Matched with endsWith on the path, so a path that carries a query string would
                // not match.
                String path = r.getPath();
                return path.endsWith("yldriver") ? new MockResponse().setBody("{\"status\":3,\"msg\":\"\"}")
                        : path.endsWith("getMyDrive") ? new MockResponse().setBody("{\"msg\":\"ok\",\"date\":{\"jszNum\":"
                        + "\"120101199001011234\",\"fileNum\":\"1201\",\"driverName\":\"张三\",\"bankCard\":\"6222\"}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        // setupActivity creates, starts and resumes the activity, so the entry view is ready to
        // click.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ConfigUtils.setUserToken(main, "token");
        // The test treats a stored token plus an empty UserInfo row as a logged-in user.
        DBHelper.getInstance().getSession().getUserInfoDao().insert(new UserInfo());

        main.findViewById(R.id.tv_cjjf).performClick();
        // The start happens in a network callback, so the test idles the looper until an intent
        // has been recorded.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent agreementIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreementIntent.getComponent().getClassName());

        // Built from the captured intent so its extras reach the agreement screen.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, agreementIntent).setup().get();
        WebView page = agreement.findViewById(R.id.web_view);
        assertEquals(NetConstants.AGREEMENT, shadowOf(page).getLastLoadedUrl());
        agreement.findViewById(R.id.agree).performClick();
        // Agreeing both finishes the agreement screen and starts the payment screen, which is read
        // next.
        assertTrue(agreement.isFinishing());

        Intent payIntent = shadowOf(agreement).getNextStartedActivity();
        WebViewActivity pay = Robolectric.buildActivity(WebViewActivity.class, payIntent).setup().get();
        // The parameters appear in the order idCard, fileNum, name, idBack. The name is
        // percent-encoded as UTF-8.
        assertEquals(NetConstants.FINE + "?idCard=120101199001011234&fileNum=1201&name=%E5%BC%A0%E4%B8%89&idBack=6222",
                shadowOf((WebView) pay.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
