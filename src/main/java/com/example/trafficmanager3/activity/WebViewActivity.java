/*
 * Picks one page source from the launching intent, builds a JavaScript-enabled WebView under a
 * TitleView and loads that page, and sends the title's left image and the back key down one path.
 * onCreate must build the view through showWeb before initData runs, because initData loads into
 * mWebView. The static helpers let other activities in the package reuse the same layout and title
 * wiring.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.views.TitleView;

/**
 * A web page under a title: a URL, a page of the assets, or (INTENT_WEB_MODEL) the fine-payment
 * page with the driver's details as its query. With INTENT_GO_BACK, back first walks back through
 * the page's history.
 */
public class WebViewActivity extends BaseActivity {

    public static final String INTENT_WEB_TITLE = "INTENT_WEB_TITLE";
    public static final String INTENT_WEB_LOAD_URL = "INTENT_WEB_LOAD_URL";
    public static final String INTENT_WEB_ASSETS = "INTENT_WEB_ASSETS";
    public static final String INTENT_GO_BACK = "INTENT_GO_BACK";
    public static final String INTENT_WEB_MODEL = "INTENT_WEB_MODEL";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = showWeb(this, getIntent().getStringExtra(INTENT_WEB_TITLE));
        initData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The model flag is tested first, so it wins even when an assets name or a URL is also
        // present, and an assets name wins over a plain URL. Each key in DRIVER_EXTRAS becomes one
        // query parameter named after the key, with the intent's string extra under that key as
        // its value.
        if (intent.getBooleanExtra(INTENT_WEB_MODEL, false)) {
            Uri.Builder fine = Uri.parse(NetConstants.FINE).buildUpon();
            for (String key : AgreementActivity.DRIVER_EXTRAS) {
                fine.appendQueryParameter(key, intent.getStringExtra(key));
            }
            mWebView.loadUrl(fine.toString());
        } else if (intent.hasExtra(INTENT_WEB_ASSETS)) {
            mWebView.loadUrl("file:///android_asset/" + intent.getStringExtra(INTENT_WEB_ASSETS));
        } else {
            mWebView.loadUrl(intent.getStringExtra(INTENT_WEB_LOAD_URL));
        }
    }

    @Override
    public void onBackPressed() {
        // Without the flag, or with no earlier page in the history, back closes the activity as
        // usual. The title's back image reaches this same check, because showTitle calls
        // onBackPressed.
        if (getIntent().getBooleanExtra(INTENT_GO_BACK, false) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Shows activity_web under this title; links open in the page. */
    static WebView showWeb(Activity activity, String title) {
        // The layout must be set before the lookups below, or findViewById finds no views.
        activity.setContentView(R.layout.activity_web);
        showTitle(activity, title);
        WebView webView = activity.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    /** The screen's TitleView shows title; its back image acts as the back key. */
    static void showTitle(final Activity activity, String title) {
        TitleView titleView = activity.findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
