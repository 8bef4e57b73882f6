/*
 * Lists bonus bills from page 1 of queryMyRUserbill. The result arrives as a raw JSON string
 * rather than a list, so onList parses it and shows the data array only when the status is 1.
 */
package com.example.trafficmanager3.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;

/**
 * The user's bonus bills, first page of queryMyRUserbill: the reply's json, its bills under data
 * when the status is 1.
 */
public class BonusPaymentActivity extends BaseListActivity {
    @Override
    protected int getTitleId() {
        return R.string.title_bonus_payment;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().queryMyRUserbill("1", callback);
    }

    @Override
    protected void onList(NetErrorCode code, Object result) {
        if (code == NetErrorCode.ERROR_SUCCESS) {
            JSONObject reply = JSON.parseObject((String) result);
            // Any other status shows nothing here, and the list keeps what it held before.
            if (reply.getIntValue("status") == 1) {
                show(reply.getJSONArray("data"));
            }
        } else if (code != NetErrorCode.ERROR_UNKNOWN) {
            // ERROR_UNKNOWN follows every reply with its status; NetManager shows the msg of 2 and 3.
            super.onList(code, result);
        }
    }

    @Override
    protected String[] row(Object item) {
        JSONObject bill = (JSONObject) item;
        // The title joins plattext and wfxwName with a space. The detail fills row_bonus with
        // money, reporttime and state, in that order.
        return new String[]{bill.getString("plattext") + " " + bill.getString("wfxwName"),
                getString(R.string.row_bonus, bill.getString("money"), bill.getString("reporttime"),
                        bill.getString("state"))};
    }
}
