/*
 * Lists bound devices as inflated rows in a LinearLayout, one per entry of the reply's data array.
 * Each row has an unbind button for its sn. load and remove are the overridable hooks that choose
 * the requests, so a subclass can point the same screen at other endpoints. initData rebuilds the
 * list from scratch on every call, and unbind calls it again after status 1.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;

/**
 * The user's own bound devices (getBindReal), each with a button that unbinds it
 * (removeBindReal by its sn); the list is fetched again after an unbinding.
 */
public class UnbundEquipmentActivity extends BaseActivity {
    /**
     * Row container, emptied before each rebuild so that a reload does not duplicate rows.
     */
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbund_equipment);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        mList = findViewById(R.id.unbund_list);
        initData();
    }

    /**
     * Hook for the list request; UnbundQiYeEquipmentActivity overrides it.
     */
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getBindReal(callback);
    }

    /**
     * Hook for the unbind request, given the device's sn.
     */
    protected void remove(String sn, NetManager.RequestCallback callback) {
        NetManager.getInstance().removeBindReal(sn, callback);
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        load((errorCode, result, params) -> {
            Loading.getInstance().remove();
            if (errorCode != NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.company_net_error));
                return;
            }
            JSONArray devices = ((JSONObject) result).getJSONArray("data");
            // A missing data array shows msg and continues with an empty array, so old rows are
            // cleared and the empty view appears.
            if (devices == null) {
                ToastUtil.showToast(((JSONObject) result).getString("msg"));
                devices = new JSONArray();
            }
            mList.removeAllViews();
            for (int i = 0; i < devices.size(); i++) {
                // Each row's button captures its own sn, so it unbinds that device.
                final String sn = devices.getJSONObject(i).getString("sn");
                View item = getLayoutInflater().inflate(R.layout.item_unbund_equipment, mList, false);
                ((TextView) item.findViewById(R.id.item_sn)).setText(sn + "\n" + devices.getJSONObject(i).getString("time"));
                item.findViewById(R.id.item_unbind).setOnClickListener(v -> unbind(sn));
                mList.addView(item);
            }
            // The empty view shows only when no device rows were added.
            findViewById(R.id.unbund_empty).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void unbind(String sn) {
        Loading.getInstance().loading(this);
        remove(sn, (errorCode, result, params) -> {
            Loading.getInstance().remove();
            if (errorCode != NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.company_net_error));
                return;
            }
            ToastUtil.showToast(((JSONObject) result).getString("msg"));
            // Only status 1 reloads. Any other status keeps the current rows after msg is shown.
            if (((JSONObject) result).getIntValue("status") == 1) {
                initData();
            }
        });
    }
}
