/*
 * Runs the form through three calls. initData fetches the current record into the fields, getVCode
 * requests a code and starts a countdown on a main-thread handler, and submit checks the fields in
 * a fixed order before sending them. The countdown shares countTime and the tick runnable, and
 * onDestroy removes a pending tick. ispolice stays empty until the server record or the dialog
 * sets it, and while it is empty submit is refused.
 */
package com.example.trafficmanager3.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

/**
 * Edits the real-name record: getSAppuserByOpenidReal fills the form (name, ID number, bank card,
 * bank phone, type), the code comes by getVCode with a 60 s countdown, and the checked form goes
 * to editSAppuserByOpenidReal, whose msg is shown.
 */
public class MsgModifyNewActivity extends BaseActivity {
    private LineLayout name;
    private LineLayout idCard;
    private LineLayout bankCard;
    private LineLayout phone;
    private LineLayout vcode;
    private LineLayout type;
    private TextView getCode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running. It is
     * set to 60 on a successful request and counted down by tick.
     */
    private int countTime;
    /** 0 personal, 1 police, 2 auxiliary police: the index in R.array.user_types. */
    private String ispolice = "";

    /**
     * Posts itself every second: 60 becomes 59, and so on. When the count reaches 0 the label
     * returns to code_again and no further tick is posted.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                getCode.setText(getString(R.string.code_seconds, countTime));
                handler.postDelayed(this, 1000);
            } else {
                getCode.setText(R.string.code_again);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_modify);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        name = findViewById(R.id.et_name);
        idCard = findViewById(R.id.et_id_card);
        bankCard = findViewById(R.id.et_id_bank);
        phone = findViewById(R.id.et_phone);
        vcode = findViewById(R.id.et_code);
        type = findViewById(R.id.user_type);
        getCode = findViewById(R.id.tv_huoqu);
        getCode.setOnClickListener(v -> getVCode());
        type.setOnClickListener(this::selectType);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        // This result is used as a JSONObject directly, while getVCode's reply is parsed from a
        // string.
        NetManager.getInstance().getSAppuserByOpenidReal((err, result, params) -> {
            Loading.getInstance().remove();
            if (err != NetErrorCode.ERROR_SUCCESS) {
                ToastUtil.showToast(getString(R.string.list_failed));
                return;
            }
            JSONObject reply = (JSONObject) result;
            Object msg = reply.get("msg");
            // msg holds the user record on success and a message otherwise, so a msg that is not
            // an object is shown as text even with status 1.
            if (reply.getIntValue("status") != 1 || !(msg instanceof JSONObject)) {
                ToastUtil.showToast(String.valueOf(msg));
                return;
            }
            JSONObject user = (JSONObject) msg;
            name.setEditText(user.getString("name"));
            idCard.setEditText(user.getString("cardid"));
            bankCard.setEditText(user.getString("bankid"));
            phone.setEditText(user.getString("bankphone"));
            String police = user.getString("ispolice");
            // Only "0", "1" or "2" select a type. Any other value leaves ispolice empty, so submit
            // asks for a type.
            if (police != null && police.matches("[012]")) {
                setType(Integer.parseInt(police));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so tick does not touch the label after the activity is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    private void selectType() {
        new AlertDialog.Builder(this).setItems(R.array.user_types, (dialog, which) -> setType(which)).show();
    }

    private void setType(int index) {
        ispolice = String.valueOf(index);
        // The shown name comes from the same array the dialog lists, so the index and the label
        // stay in step.
        type.setEditText(getResources().getStringArray(R.array.user_types)[index]);
    }

    private void getVCode() {
        String number = phone.getEditText();
        String[] checks = getResources().getStringArray(R.array.modify_checks);
        // The empty check comes first, so an empty field shows message 4 and a malformed number
        // shows message 5.
        if (number.isEmpty() || !Utils.isPhoneNumber(number)) {
            ToastUtil.showToast(checks[number.isEmpty() ? 4 : 5]);
        } else if (countTime > 0) {
            ToastUtil.showToast(getString(R.string.code_wait));
        } else {
            // The label reads code_wait while the request is in flight and falls back to
            // code_again if it fails, so a failed request can be retried at once.
            getCode.setText(R.string.code_wait);
            Loading.getInstance().loading(this);
            NetManager.getInstance().getVCode(number, (err, result, params) -> {
                Loading.getInstance().remove();
                // The reply comes as ERROR_SUCCESS whatever its status; NetManager shows the msg of 2 and 3.
                if (err == NetErrorCode.ERROR_SUCCESS && JSON.parseObject((String) result).getIntValue("status") == 1) {
                    countTime = 60;
                    getCode.setText(getString(R.string.code_seconds, countTime));
                    // The first tick fires a second later and shows 59.
                    handler.postDelayed(tick, 1000);
                } else {
                    getCode.setText(R.string.code_again);
                }
            });
        }
    }

    private void submit() {
        String etName = name.getEditText(), etIdCard = idCard.getEditText(), etIdBank = bankCard.getEditText();
        String etPhone = phone.getEditText(), etCode = vcode.getEditText();
        // The first failing field, in the order of R.array.modify_checks.
        int bad = etName.isEmpty() ? 0 : etIdCard.isEmpty() ? 1 : !VerifiedRegisteredActivity.isLegalId(etIdCard) ? 2
                : etIdBank.isEmpty() ? 3 : etPhone.isEmpty() ? 4 : !Utils.isPhoneNumber(etPhone) ? 5
                : etCode.isEmpty() ? 6 : etCode.length() != 6 ? 7 : ispolice.isEmpty() ? 8 : -1;
        // For example, a complete form whose code has 5 digits gives 7, and that message is shown;
        // -1 means every check passed.
        if (bad >= 0) {
            ToastUtil.showToast(getResources().getStringArray(R.array.modify_checks)[bad]);
            return;
        }
        Loading.getInstance().loading(this);
        // NetService posts these as appphone, name, cardid, bankid, bankphone, code, ispolice.
        NetManager.getInstance().editSAppuserByOpenidReal(ConfigUtils.getUserPhone(this), etName, etIdCard, etIdBank,
                etPhone, etCode, ispolice, (err, result, params) -> {
                    Loading.getInstance().remove();
                    if (err != NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast(getString(R.string.submit_failed));
                        return;
                    }
                    JSONObject reply = (JSONObject) result;
                    // NetManager has shown the msg of statuses 2 and 3.
                    if (reply.getIntValue("status") == 1) {
                        // Only status 1 shows its msg and closes the screen; other statuses leave
                        // the form open for correction.
                        ToastUtil.showToast(reply.getString("msg"));
                        finish();
                    }
                });
    }
}
