/*
 * Lists LimitInfo entries from getLimitList through the base list's default handling. The week is
 * the row title, and row_limit takes the number, area and time, in that order.
 */
package com.example.trafficmanager3.activity;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.LimitInfo;
import com.example.trafficmanager3.net.NetManager;

/**
 * Driving limits: one row a weekday from getLimitList.
 */
public class LimitListActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_limit_list;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getLimitList(callback);
    }

    @Override
    protected String[] row(Object item) {
        LimitInfo info = (LimitInfo) item;
        return new String[]{info.week, getString(R.string.row_limit, info.number, info.area, info.time)};
    }
}
