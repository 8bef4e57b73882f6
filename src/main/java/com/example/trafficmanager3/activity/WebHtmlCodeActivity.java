/*
 * Renders the HTML string passed in the intent in the WebView that WebViewActivity.showWeb sets
 * up.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the HTML of the "msg" extra under the "title" extra.
 */
public class WebHtmlCodeActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = WebViewActivity.showWeb(this, getIntent().getStringExtra("title"));
        initData();
    }

    @Override
    public void initData() {
        // With a null base URL the markup is loaded as utf-8 data, and relative links in it have
        // no base to resolve against.
        mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("msg"), "text/html", "utf-8", null);
    }
}
