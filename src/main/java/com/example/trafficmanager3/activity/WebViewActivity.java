package com.example.trafficmanager3.activity;

import android.os.Bundle;

/**
 * Placeholder: shows its title until the screen's own issue writes it.
 */
public class WebViewActivity extends BaseActivity {

    public static final String INTENT_WEB_TITLE = "INTENT_WEB_TITLE";
    public static final String INTENT_WEB_LOAD_URL = "INTENT_WEB_LOAD_URL";
    public static final String INTENT_WEB_ASSETS = "INTENT_WEB_ASSETS";
    public static final String INTENT_GO_BACK = "INTENT_GO_BACK";
    public static final String INTENT_WEB_MODEL = "INTENT_WEB_MODEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Placeholder.show(this, getIntent().getStringExtra(INTENT_WEB_TITLE));
    }

    @Override
    public void initData() {
    }
}
