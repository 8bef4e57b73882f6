/*
 * Lists ConstructionInfo entries from getConstructionInfo through the base list's default onList,
 * so the call must hand back a List of them. Each row's title is the notice title, and its detail
 * fills row_build with the address, start time, end time and content.
 */
package com.example.trafficmanager3.activity;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.ConstructionInfo;
import com.example.trafficmanager3.net.NetManager;

/**
 * Road works: the notices of getConstructionInfo.
 */
public class BuildInfoActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_build_info;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getConstructionInfo(callback);
    }

    @Override
    protected String[] row(Object item) {
        ConstructionInfo info = (ConstructionInfo) item;
        return new String[]{info.title,
                getString(R.string.row_build, info.address, info.startTime, info.endTime, info.content)};
    }
}
