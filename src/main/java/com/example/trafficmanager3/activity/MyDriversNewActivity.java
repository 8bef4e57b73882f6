/*
 * Lists the user's drivers through the BaseListActivity hooks: load supplies the request, row
 * turns each DriverInfo into two lines, and onItemClick and addDriver make the changes. After a
 * deletion the reply goes to reload with the failure message. The add form instead shows the
 * addDriver reply directly. Both changes raise the Loading overlay before their request.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.LineLayout;

/**
 * The user's drivers (getDriver). The form below adds one (addDriver, whose reply is the new
 * list); a tap on a driver deletes it after a confirm (deleteDriver).
 */
public class MyDriversNewActivity extends BaseListActivity {
    private LineLayout name;
    private LineLayout fileNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = findViewById(R.id.driver_name);
        fileNum = findViewById(R.id.driver_file_num);
        findViewById(R.id.btn_add).setOnClickListener(v -> addDriver());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_drivers;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_my_drivers;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getDriver(callback);
    }

    @Override
    protected String[] row(Object item) {
        DriverInfo driver = (DriverInfo) item;
        // The second line is R.string.row_driver formatted with the driver's file number.
        return new String[]{driver.getDriverName(), getString(R.string.row_driver, driver.getFileNum())};
    }

    @Override
    protected void onItemClick(Object item) {
        // Only the id string is captured by the confirm lambda, not the tapped item.
        final String id = ((DriverInfo) item).getId();
        confirm(R.string.delete_driver, () -> {
            Loading.getInstance().loading(this);
            NetManager.getInstance().deleteDriver(id, reload(R.string.delete_failed));
        });
    }

    private void addDriver() {
        // Both fields must be non-empty. A name with a blank file number only shows
        // form_incomplete: no overlay is raised and no request is sent.
        if (name.getEditText().isEmpty() || fileNum.getEditText().isEmpty()) {
            ToastUtil.showToast(getString(R.string.form_incomplete));
            return;
        }
        Loading.getInstance().loading(this);
        NetManager.getInstance().addDriver(name.getEditText(), fileNum.getEditText(), (code, result, params) -> {
            // The overlay is removed before the code check, so it goes away on success and on
            // failure alike.
            Loading.getInstance().remove();
            if (code == NetErrorCode.ERROR_SUCCESS) {
                // On success the reply is already the whole new list, cast unchecked by Utils.cast
                // and shown, so no second getDriver call is needed.
                show(Utils.cast(result));
            } else {
                ToastUtil.showToast(getString(R.string.add_failed));
            }
        });
    }
}
