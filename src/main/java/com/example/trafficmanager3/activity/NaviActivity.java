/*
 * Runs emulated guidance on the route the AMapNavi singleton already holds, with TTSController
 * registered as its listener so navigation events are spoken. The AMapNaviView is driven by
 * forwarding the activity's onCreate, onResume, onPause and onDestroy to it.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.TTSController;

/**
 * Guidance on the route AMapNavi has calculated (NaviPlanActivity): emulated navigation spoken by
 * TTSController; leaving the screen stops it and releases the engine.
 */
public class NaviActivity extends BaseActivity {
    private AMapNaviView mNaviView;
    private AMapNavi mAMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        WebViewActivity.showTitle(this, "导航");
        mNaviView = findViewById(R.id.navi_view);
        // The view gets its saved state before initData starts navigation.
        mNaviView.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        TTSController ttsController = TTSController.getInstance(this);
        // The speech controller is initialised before it becomes the listener and before
        // startNavi, so it is ready for the first event.
        ttsController.init();
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.setAMapNaviListener(ttsController);
        // EMULATOR simulates driving along the calculated route instead of following the device's
        // position.
        mAMapNavi.startNavi(NaviType.EMULATOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNaviView.onDestroy();
        // The engine is destroyed after the view.
        mAMapNavi.destroy();
    }
}
