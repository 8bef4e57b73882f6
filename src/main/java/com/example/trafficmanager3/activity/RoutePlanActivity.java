/*
 * Sets the route-search layout and a fixed title. The work is done by the fragment the layout
 * declares, so initData has nothing to do.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

import com.example.trafficmanager3.R;

/**
 * Transfer route search: hosts RoutePlanFragment (declared in the layout) under a title.
 */
public class RoutePlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        WebViewActivity.showTitle(this, "出行换乘");
    }

    @Override
    public void initData() {
    }
}
