/*
 * Keeps a Switch in step with the server's push setting. initData fetches the setting under the
 * Loading overlay and sets the switch. Each tap sends the switch's new state at once, and the
 * switch is only reverted when that request fails.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;

/**
 * The push switch: read by getPushInfo ("push": "1" on, "0" off), a tap sends the new value with
 * updatePushInfo and a failure turns it back.
 */
public class NotifyChangeActivity extends BaseActivity {
    private Switch pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_change);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        pushSwitch = findViewById(R.id.push_switch);
        // A click listener rather than a checked-change listener, so the setChecked calls in
        // initData and in the revert do not send another update.
        pushSwitch.setOnClickListener(v -> update());
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().getPushInfo((code, result, params) -> {
            Loading.getInstance().remove();
            if (code == NetErrorCode.ERROR_SUCCESS) {
                // Any push value other than "1", including a missing one, leaves the switch off.
                pushSwitch.setChecked("1".equals(((JSONObject) result).getString("push")));
            } else {
                ToastUtil.showToast(getString(R.string.list_failed));
            }
        });
    }

    private void update() {
        // The switch has already toggled when the click listener runs, so on is the state the user
        // asked for.
        final boolean on = pushSwitch.isChecked();
        Loading.getInstance().loading(this);
        NetManager.getInstance().updatePushInfo(on ? "1" : "0", (code, result, params) -> {
            Loading.getInstance().remove();
            if (code != NetErrorCode.ERROR_SUCCESS) {
                // Setting !on restores the value from before the tap. On success nothing changes,
                // because the switch already shows the sent state.
                pushSwitch.setChecked(!on);
                ToastUtil.showToast(getString(R.string.push_failed));
            }
        });
    }
}
