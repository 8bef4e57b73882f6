/*
 * Fills the BaseListActivity list from queryReportInfoForInterface, always asking for page "1", so
 * only the first page appears. A successful result is parsed here instead of going to the base
 * handling. Each report then becomes a row built from its fields.
 */
package com.example.trafficmanager3.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;

/**
 * The user's violation reports, first page of queryReportInfoForInterface, whose result is the
 * reply's msg: the reports as a JSON array.
 */
public class ReportRecordingActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_report_recording;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().queryReportInfoForInterface("1", callback);
    }

    @Override
    protected void onList(NetErrorCode code, Object result) {
        if (code == NetErrorCode.ERROR_SUCCESS) {
            // The result is a String holding a JSON array. parseArray yields JSONObjects, which
            // row casts back.
            show(JSON.parseArray((String) result));
        } else if (code != NetErrorCode.ERROR_UNKNOWN) {
            // ERROR_UNKNOWN is status 2, whose msg NetManager has shown.
            super.onList(code, result);
        }
    }

    @Override
    protected String[] row(Object item) {
        JSONObject report = (JSONObject) item;
        // The title line joins plattext and wfxwName with a space; a missing key appears as "null"
        // in the text.
        return new String[]{report.getString("plattext") + " " + report.getString("wfxwName"),
                getString(R.string.row_report, report.getString("illtaddress"),
                        report.getString("reporttime"), report.getString("state"))};
    }
}
