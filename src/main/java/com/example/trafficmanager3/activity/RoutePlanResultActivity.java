package com.example.trafficmanager3.activity;

import android.os.Bundle;

/**
 * Placeholder: shows its title until the screen's own issue writes it.
 */
public class RoutePlanResultActivity extends BaseActivity {

    public static final String INTENT_BUNDLE = "INTENT_BUNDLE";
    public static final String INTENT_BUS_PATH = "INTENT_BUS_PATH";
    public static final String INTENT_START = "INTENT_START";
    public static final String INTENT_END = "INTENT_END";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Placeholder.show(this, "换乘方案");
    }

    @Override
    public void initData() {
    }
}
