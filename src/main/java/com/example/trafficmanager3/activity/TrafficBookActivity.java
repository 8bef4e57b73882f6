/*
 * Gives BaseListActivity the title, the getTravelBookInfo request and a row builder; the base
 * class does the loading and display.
 */
package com.example.trafficmanager3.activity;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.TravelBookInfo;
import com.example.trafficmanager3.net.NetManager;

/**
 * Travel news: the list of getTravelBookInfo.
 */
public class TrafficBookActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_traffic_book;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getTravelBookInfo(callback);
    }

    @Override
    protected String[] row(Object item) {
        TravelBookInfo info = (TravelBookInfo) item;
        // The detail line is content and time formatted with R.string.row_text_time.
        return new String[]{info.title, getString(R.string.row_text_time, info.content, info.time)};
    }
}
