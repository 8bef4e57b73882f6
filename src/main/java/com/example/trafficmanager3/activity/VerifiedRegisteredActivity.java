/*
 * Collects a user's name, ID card number, bank card number, phone number and SMS code, and submits
 * them as a real-name registration. getVCode asks NetManager for a code and starts a 60-second
 * countdown; MyHandler runs that countdown one tick per second and relabels tv_huoqu.
 * selectTypeName shows a picker that sets ispolice, which the submit step requires. reportRegisted
 * validates every field locally, posts them with the stored login phone, and branches on the
 * "status" in the JSON reply. The class also holds the shared isLegalId check.
 */
package com.example.trafficmanager3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.dialog.RedCommomDialog;
import com.example.trafficmanager3.dialog.ToastDialog;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 实名注册
 */
public class VerifiedRegisteredActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Acts as the back control: a tap on it finishes the screen in onClick.
     */
    private ImageView title_view;

    private EditText et_name;
    private EditText et_id_card;
    private EditText et_id_bank;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_huoqu;
    private Button  btn_registed;
    private LinearLayout linSelectTypeName;
    private TextView tvTypeName;

    /**
     * Trimmed copies of the inputs; reportRegisted refreshes all five on each submit, and getVCode
     * also writes etPhone and etCode.
     */
    private String etName;
    private String etIdCard;
    private String etIdBank;
    private String etPhone;
    private String etCode;
    private MyHandler mHandler;
    /**
     * Seconds left before another code may be requested. 0 means idle, and getVCode only sends a
     * request at 0; MyHandler lowers it once per tick.
     */
    private int countTime;
    /**
     * Last label confirmed in the picker; empty until the user picks one.
     */
    private String nameTypeStr="";
    /**
     * Stays empty until a type is confirmed, and an empty value blocks submission in
     * reportRegisted.
     */
    private String ispolice="";//0个人用户 1警察用户 2警辅人员用户


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verified_registered_activity);
        initView();
        initData();

    }

    private void initView() {
        title_view=findViewById(R.id.title_view);
        title_view.setOnClickListener(this);

        et_name=findViewById(R.id.et_name);
        et_id_card=findViewById(R.id.et_id_card);
        et_id_bank=findViewById(R.id.et_id_bank);
        et_phone=findViewById(R.id.et_phone);
        et_code=findViewById(R.id.et_code);
        tv_huoqu=findViewById(R.id.tv_huoqu);
        tv_huoqu.setOnClickListener(this);
        btn_registed=findViewById(R.id.btn_registed);
        btn_registed.setOnClickListener(this);

        linSelectTypeName=findViewById(R.id.lin_select_name_type);
        linSelectTypeName.setOnClickListener(this);

        tvTypeName=findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        // The handler must exist before getVCode starts a countdown and before onDestroy clears
        // its queue. It is built here on the thread running onCreate, so ticks are handled on that
        // thread.
        mHandler= new MyHandler(getContext());
    }

    @Override
    public void onClick(View v) {
        // The type row, code button, submit button and back control all share this listener and
        // are told apart by view id.
        switch (v.getId()) {
            case R.id.tv_huoqu: //获取验证码
                getVCode();
                break;
            case R.id.btn_registed: //实名注册
                reportRegisted();
                break;
            case R.id.title_view: //返回
                finish();
                break;
            case R.id.lin_select_name_type: //select name type
                selectTypeName();
                break;
        }
    }

    //选择 用户类型
    private void selectTypeName() {
        // These labels are compared literally in the confirm handler below, so a changed label
        // here must also be changed there or ispolice will not be set.
        final String items[] = { "个人用户", "警察用户","警辅人员用户" };

        View popView=View.inflate(getContext(),R.layout.include_name_type_popup,null);
        final PopupWindow popupWindow;
        popupWindow=new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        final NumberPickerView pickerView=popView.findViewById(R.id.type_select_view);
        pickerView.setDisplayedValues(items,true);
        popView.findViewById(R.id.select_jam_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.select_jam_type_over).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The choice is read only on confirm; cancel dismisses the popup and keeps the
                // previous choice and ispolice value.
                nameTypeStr=pickerView.getContentByCurrValue();
                tvTypeName.setText(nameTypeStr);

                // Maps the label to the code sent to the server; for example, "警察用户" gives
                // ispolice "1".
                if(nameTypeStr.equals("个人用户")){
                    ispolice="0";
                }
                if(nameTypeStr.equals("警察用户")){
                    ispolice="1";
                }
                if(nameTypeStr.equals("警辅人员用户")){
                    ispolice="2";
                }
                //警辅提示
                if(nameTypeStr.equals("警察用户") || nameTypeStr.equals("警辅人员用户")){
                    new RedCommomDialog((FragmentActivity) getContext(), R.style.dialog, "警察用户与警辅人员用户不参与奖金发放",
                            new RedCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").show();
                }
                // The picker closes right after the choice is stored, whether or not the warning
                // dialog is showing.
                popupWindow.dismiss();
            }
        });
        // The screen's own window is the anchor. With NO_GRAVITY at 0,0 and MATCH_PARENT on both
        // sides, the popup covers the window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendCountTimeMessage(){
        // The message's what value is not read by handleMessage; each delivered message is one
        // countdown tick.
        mHandler.sendEmptyMessageDelayed(0, 1000);//在Handler中发送一个延迟1秒的空的消息
    }

    /**
     * Inner class that reads and writes the activity's countTime and tv_huoqu directly, so the
     * countdown shows on this screen's button.
     */
    private class MyHandler extends Handler {
        private WeakReference<Activity> mContext;

        public MyHandler(Activity context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: after countTime is set to 60, the first tick shows "59s". On the sixtieth
            // tick it reaches 0, and the "0s" text is replaced at once by the retry label.
            countTime--;
            tv_huoqu.setText(String.valueOf(countTime+"s"));
            if(countTime>0){
                sendCountTimeMessage();//继续倒计时，下一条消息仍由这里处理
            }else {
                // Pins the counter at 0 so getVCode accepts the next request.
                countTime=0;
                tv_huoqu.setText(getString(R.string.get_vrcode_again));

            }
        }
    }
    //获取验证码
    private void getVCode() {

        // The phone is trimmed before it is checked, so leading or trailing spaces do not fail the
        // format test.
        if (Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
            etPhone = et_phone.getText().toString().trim();
            // A non-zero countTime means a countdown is running, and the request is refused with a
            // toast.
            if (countTime == 0) {
                tv_huoqu.setText(getString(R.string.waiting));
                // Clears any previous code before the new request is sent.
                etCode = null;
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().getVCode(etPhone, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object response, String... params) {
                        // The loading indicator is removed on both the success and the failure
                        // path.
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            // 响应须为 JSON
                            JSON.parseObject(response.toString());
                            // The raw response text is kept here, but reportRegisted overwrites
                            // etCode from the code field before it is used.
                            etCode = (String)response;
                            countTime = 60;//60秒后可重新获取验证码
                            sendCountTimeMessage();//开始倒计时
                        } else {
                            // On failure countTime is still 0, so the user can request again at
                            // once.
                            tv_huoqu.setText(getString(R.string.get_vrcode_again));
                        }
                    }
                });

            } else {
                ToastUtil.showToast(getString(R.string.waiting));
            }

        } else if(et_phone.getText().toString().trim().equals("")) {
            ToastUtil.showToast("手机号码为空");

        } else if (!Utils.isPhoneNumber(et_phone.getText().toString().trim())) {
            ToastUtil.showToast("手机号格式不正确！");

        }
    }
    //实名注册
    private void reportRegisted() {
        // Every field is read fresh on each submit, so edits made after an earlier attempt are
        // used.
        etName = et_name.getText().toString().trim();
        etIdCard=et_id_card.getText().toString().trim();
        etIdBank=et_id_bank.getText().toString().trim();
        etPhone=et_phone.getText().toString().trim();
        etCode=et_code.getText().toString().trim();
        // Login phone stored on the device. It must be non-empty; without it the user is asked to
        // log in.
        String phone=ConfigUtils.getUserPhone(getContext());

        // The checks run in the same order as the else chain below, so the toast names the first
        // field that fails. For example, a five-digit code "12345" fails only the length test and
        // shows "验证码错误".
        if (!etName.equals("")
                && !etIdCard.equals("")
                && isLegalId(etIdCard)
                && !etIdBank.equals("")
                && !etPhone.equals("")
                && Utils.isPhoneNumber(etPhone)
                && etCode.length() == 6
                && !phone.equals("")
                && !ispolice.equals("")) {

                // The loading indicator stays up until the callback, which removes it first on
                // every result.
                Loading.getInstance().loading(getContext());
                NetManager.getInstance()
                        .regUserReal(etName,etIdCard,etIdBank,etPhone,phone,etCode,ispolice,
                            new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode code, Object response, String... params) {
                                Loading.getInstance().remove();
                                // When the code is not ERROR_SUCCESS, or the status is outside 1
                                // to 4, nothing is shown beyond removing the loading indicator.
                                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    // The reply must be a JSON object with an integer "status" and
                                    // a string "msg".
                                    JSONObject object = JSON.parseObject(response.toString());
                                    int status = object.getInteger("status");
                                    String msg = object.getString("msg");

                                    // Statuses 2 and 3 are handled the same way: the server's msg
                                    // is shown in a dialog that closes on confirm.
                                    if( status==2 ){
                                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg,
                                                new CommomDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }).setTitle("提示").show();
                                    }else if(status==3){
                                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg,
                                                new CommomDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }).setTitle("提示").show();
                                    }else if(status==4){
                                        // Status 4 ignores msg and shows a fixed checklist of the
                                        // four fields the user should recheck.
                                        String tipContent="1、请核对姓名是否准确。\n"
                                                    +"2、请核对身份证号是否准确。\n"
                                                    +"3、请核对银行卡号是否准确。\n"
                                                    +"4、请核对银行预留手机号码是否准确。";

                                        new ToastDialog(getContext(), R.style.dialog, tipContent,
                                                new ToastDialog.OnCloseListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean confirm) {
                                                        if (confirm) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                }).setTitle("提示").show();
                                    }else if(status==1){//注册成功
                                        ToastUtil.showToast(msg);

                                        // On success the screen opens ReportActivity and finishes
                                        // itself, so Back does not return to this form.
                                        Intent intent=new Intent(VerifiedRegisteredActivity.this, ReportActivity.class);
                                        startActivity(intent);  //进入ReportActivity
                                        finish();
                                    }
                                }
                            }
                        });

        } else {
            if (etName.equals("")) {
                ToastUtil.showToast("姓名为空");
            } else if (etIdCard.equals("")) {
                ToastUtil.showToast("身份证号码为空");
            } else if (!isLegalId(etIdCard)) {
                ToastUtil.showToast( " 身份证号格式不正确");
            } else if (etIdBank.equals("")) {
                ToastUtil.showToast("银行卡号码为空");
            } else if (etPhone.equals("")) {
                ToastUtil.showToast("手机号码为空");
            }else if (!Utils.isPhoneNumber(etPhone)) {
                ToastUtil.showToast( "手机号码格式不正确");
            } else if (etCode.equals("")) {
                ToastUtil.showToast("验证码为空");
            } else if (etCode.length() != 6) {
                ToastUtil.showToast("验证码错误");
            } else if (phone.equals("")) {
                ToastUtil.showToast("请先登录");
            }
            else if (ispolice.equals("")) {
                ToastUtil.showToast("请选择用户类型");
            }
        }
    }

    /**
     * 身份证格式验证
     *
     * @param id 身份证号码
     * @return 是否为15位或18位身份证号
     */
    public static boolean isLegalId(String id) {
        // The input is uppercased first, so a lowercase final x is accepted. For example,
        // "12345678901234567x" matches as 17 digits plus X; 15 digits also pass, and any other
        // length fails.
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        return false;
    }

}
