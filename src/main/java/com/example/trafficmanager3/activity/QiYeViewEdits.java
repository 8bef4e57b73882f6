/*
 * Loads the company record with getCompany, fills a read-only summary and two editable fields,
 * then saves only those two fields with editCompany. Both calls run under the Loading overlay.
 * Both report a network failure with the same company_net_error message.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

/**
 * The registered company (getCompany): name and code shown, contact and contact phone changed
 * with editCompany; its status 1 closes the screen.
 */
public class QiYeViewEdits extends BaseActivity {
    /**
     * Contact and contact-phone fields, filled from the record and read back by save.
     */
    private LineLayout mContact, mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiye_view_edits);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        mContact = findViewById(R.id.qiye_contact);
        mPhone = findViewById(R.id.qiye_phone);
        findViewById(R.id.qiye_submit).setOnClickListener(v -> save());
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().getCompany((errorCode, result, params) -> {
            Loading.getInstance().remove();
            if (errorCode != NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.company_net_error));
                return;
            }
            // A successful reply without a data object shows the reply's msg and fills nothing.
            JSONObject company = ((JSONObject) result).getJSONObject("data");
            if (company == null) {
                ToastUtil.showToast(((JSONObject) result).getString("msg"));
                return;
            }
            ((TextView) findViewById(R.id.qiye_info)).setText(getString(R.string.company_info,
                    company.getString("companyname"), company.getString("companycode")));
            // The keys are read exactly as the reply names them.
            mContact.setEditText(company.getString("conpanycontact"));
            mPhone.setEditText(company.getString("conpanycontactphone"));
        });
    }

    /**
     * Nothing is validated, so empty fields are sent as they are.
     */
    private void save() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().editCompany(mContact.getEditText(), mPhone.getEditText(), (errorCode, result, params) -> {
            Loading.getInstance().remove();
            if (errorCode != NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.company_net_error));
                return;
            }
            // The msg is shown before the status check, so it appears on status 1 too, just before
            // finish.
            ToastUtil.showToast(((JSONObject) result).getString("msg"));
            if (((JSONObject) result).getIntValue("status") == 1) {
                finish();
            }
        });
    }
}
