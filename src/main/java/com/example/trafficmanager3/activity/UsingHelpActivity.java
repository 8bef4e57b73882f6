/*
 * Opens a WebView screen through WebViewActivity.showWeb with a fixed title, then loads
 * NetConstants.USERHELP into it.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.trafficmanager3.net.NetConstants;

/**
 * The user help page.
 */
public class UsingHelpActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = WebViewActivity.showWeb(this, "使用帮助");
        initData();
    }

    @Override
    public void initData() {
        mWebView.loadUrl(NetConstants.USERHELP);
    }
}
