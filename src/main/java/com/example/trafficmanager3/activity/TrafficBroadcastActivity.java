/*
 * Gives BaseListActivity the title, the trafficBroadcast request and a row builder; the base class
 * does the loading and display.
 */
package com.example.trafficmanager3.activity;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.TrafficBroadcast;
import com.example.trafficmanager3.net.NetManager;

/**
 * Safety broadcasts: the list of trafficBroadcast.
 */
public class TrafficBroadcastActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_traffic_broadcast;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().trafficBroadcast(callback);
    }

    @Override
    protected String[] row(Object item) {
        TrafficBroadcast broadcast = (TrafficBroadcast) item;
        // The detail line is content and time formatted with R.string.row_text_time, the same
        // format as the travel news rows.
        return new String[]{broadcast.title, getString(R.string.row_text_time, broadcast.content, broadcast.time)};
    }
}
