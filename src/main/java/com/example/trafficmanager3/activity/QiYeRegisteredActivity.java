/*
 * Collects the company form and a licence picture. It uploads the picture through PhotoPicker,
 * then registers the company with the returned URL. The picker opens from the licence image and
 * hands back a local path through a callback, and it needs onActivityResult forwarded to complete.
 * The Loading overlay spans both the upload and the regCompany call.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.PhotoPicker;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

import java.util.Collections;

/**
 * Company registration: name, code, contact, contact phone and the licence picture, uploaded and
 * sent with regCompany (which shows the reply's msg); status 1 closes the screen.
 */
public class QiYeRegisteredActivity extends BaseActivity {
    /**
     * Built in the field initialiser with this activity, so it exists before onCreate attaches
     * listeners to it.
     */
    private final PhotoPicker mPicker = new PhotoPicker(this);
    /**
     * Local path of the chosen licence. It stays null until a picture is picked, and submit
     * refuses to run while it is null.
     */
    private String mLicence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiye_registered);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        final ImageView licence = findViewById(R.id.qiye_licence);
        licence.setOnClickListener(v -> mPicker.show(path -> {
            mLicence = path;
            PhotoPicker.preview(licence, path);
        }));
        findViewById(R.id.qiye_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initData() {
    }

    /**
     * Reads a LineLayout's text by view id; submit uses it for the four form fields.
     */
    private String text(int id) {
        return ((LineLayout) findViewById(id)).getEditText();
    }

    private void submit() {
        // Only the picture is checked; empty text fields are sent as they are.
        if (mLicence == null) {
            ToastUtil.showToast(getString(R.string.company_no_licence));
            return;
        }
        Loading.getInstance().loading(this);
        // The upload gets a one-element list, and urls.get(0) is taken as the licence's URL. The
        // form text is read when the upload finishes, not at the tap.
        mPicker.upload(Collections.singletonList(mLicence), urls -> NetManager.getInstance().regCompany(text(R.id.qiye_name),
                text(R.id.qiye_code), text(R.id.qiye_contact), text(R.id.qiye_phone), urls.get(0), (errorCode, result, params) -> {
                    Loading.getInstance().remove();
                    // A network failure shows company_net_error. A successful reply with any
                    // status other than 1 keeps the screen open with the form filled.
                    if (errorCode != NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast(getString(R.string.company_net_error));
                    } else if (((JSONObject) result).getIntValue("status") == 1) {
                        finish();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker receives here the camera or album result it started.
        mPicker.onActivityResult(requestCode, resultCode, data);
    }
}
