/*
 * Reuses the whole device screen and swaps only the title and the two request hooks. Listing,
 * rows, unbinding and reloading behave as in the parent.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.views.TitleView;

/**
 * The company's bound devices (sloggercompanybindlist), each unbound with
 * emovesloggercompanybind; otherwise the personal device list.
 */
public class UnbundQiYeEquipmentActivity extends UnbundEquipmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already calls initData, which dispatches to the overridden load, so the
        // company list is requested from the start. The title is changed afterwards.
        super.onCreate(savedInstanceState);
        ((TitleView) findViewById(R.id.title_view)).setTitle(getString(R.string.unbund_qiye_title));
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().sloggercompanybindlist(callback);
    }

    @Override
    protected void remove(String sn, NetManager.RequestCallback callback) {
        NetManager.getInstance().emovesloggercompanybind(sn, callback);
    }
}
