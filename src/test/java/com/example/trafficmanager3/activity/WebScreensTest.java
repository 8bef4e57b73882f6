/*
 * Opens the web-based screens directly with the intent extras their callers would pass. It then
 * checks the title bar and what the WebView shadow records as loaded. open builds each intent from
 * alternating key and value strings, and web and title read the web_view and title_view_text views
 * that every screen lays out. The back tests set the shadow's canGoBack flag so that a page
 * history exists without loading any pages.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web, help and about screens, each opened with the extras its caller gives. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The extras come as key, value, key, value. An odd count would throw on the missing extras[i
     * + 1].
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_view_text)).getText().toString();
    }

    @Test
    public void webViewLoadsUrlOrAssetUnderItsTitle() {
        WebViewActivity road = open(WebViewActivity.class, "INTENT_WEB_TITLE", "高速路况",
                "INTENT_WEB_LOAD_URL", "https://m.weibo.cn/u/2085794347");
        assertEquals("高速路况", title(road));
        assertEquals("https://m.weibo.cn/u/2085794347", web(road).getLastLoadedUrl());
        assertEquals("file:///android_asset/register_agreement.htm", web(open(WebViewActivity.class,
                "INTENT_WEB_TITLE", "《注册协议》", "INTENT_WEB_ASSETS", "register_agreement.htm")).getLastLoadedUrl());
        // Without INTENT_GO_BACK, back leaves even when the page has a history.
        web(road).setCanGoBack(true);
        // The title bar's back button finishes the screen at once, because this intent has no
        // INTENT_GO_BACK extra.
        road.findViewById(R.id.title_view_back).performClick();
        assertTrue(road.isFinishing());
    }

    @Test
    public void goBackWalksThePageHistoryFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("INTENT_WEB_LOAD_URL", "https://shop.example/order").putExtra("INTENT_GO_BACK", true);
        WebViewActivity shop = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web(shop).setCanGoBack(true);
        // With INTENT_GO_BACK true, back calls goBack once while the view can go back. The screen
        // finishes only when no history is left.
        shop.onBackPressed();
        assertEquals(1, web(shop).getGoBackInvocations());
        assertFalse(shop.isFinishing());
        web(shop).setCanGoBack(false);
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void htmlHelpAndAboutScreens() {
        // The title and HTML body come from the "title" and "msg" extras, the same keys the
        // verification screen passes. The HTML goes through loadDataWithBaseURL, not through a
        // URL.
        WebHtmlCodeActivity html = open(WebHtmlCodeActivity.class, "title", "实名认证", "msg", "<p>审核中</p>");
        assertEquals("实名认证", title(html));
        assertEquals("<p>审核中</p>", web(html).getLastLoadDataWithBaseURL().data);
        // The help screen needs no extras and loads the fixed NetConstants.USERHELP address.
        assertEquals(NetConstants.USERHELP, web(open(UsingHelpActivity.class)).getLastLoadedUrl());
        // The about screen also takes no extras. Its name and version labels are compared as exact
        // strings.
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("交管服务", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("版本号：2.1.0",
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
