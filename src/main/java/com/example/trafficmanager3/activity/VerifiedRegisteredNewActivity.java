/*
 * Submits a real-name registration from three inputs (name, ID card number and bank card number)
 * plus a picked user type, without the SMS code step. Each field is a LineLayout row whose text is
 * read on submit. selectTypeName sets ispolice through the same picker popup as the older screen.
 * reportRegisted checks the fields and the stored login phone, calls regUserReal2, and branches on
 * the JSON "status". It can hand off to a web page, show dialogs, or open ReportActivity. The ID
 * format check is borrowed from VerifiedRegisteredActivity.isLegalId.
 */
package com.example.trafficmanager3.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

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
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

/**
 * 新版实名注册
 */
public class VerifiedRegisteredNewActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;                // 标题栏控件
    private LineLayout verifiedBankNum;         // 银行卡号
    private LineLayout verifiedName;            // 姓名
    private LineLayout verifiedIdentityNum;    // 身份证号
    private LineLayout verifiedType;            // 类型
    private Button btnVerified;                 // 实名认证按钮

    /**
     * Read from the LineLayout rows on each submit and used only inside reportRegisted.
     */
    private String etName;
    private String etIdCard;
    private String etIdBank;
    /**
     * Last label confirmed in the picker; empty until a type is chosen.
     */
    private String nameTypeStr="";
    /**
     * An empty value blocks submission and shows "请选择用户类型".
     */
    private String ispolice="";//0个人用户 1警察用户 2警辅人员用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifed_registered_new_activity);
        initView();
        initData();
    }

    private void initView() {
        // 标题栏控件
        titleView = findViewById(R.id.verified_title_view);
        // A tap on the title bar finishes the screen, via this class's onClick.
        titleView.setOnClickListener(this);
        // 初始化LineLayout
        verifiedBankNum = findViewById(R.id.verified_ll_bankNum);
        verifiedName = findViewById(R.id.verified_ll_name);
        verifiedIdentityNum = findViewById(R.id.verified_ll_identityNum);
        verifiedType = findViewById(R.id.verified_ll_type);
        // 提交实名认证按钮
        btnVerified = findViewById(R.id.verified_btn_verified);
        btnVerified.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 选择用户类型
        verifiedType.setOnClickListener(new LineLayout.OnClickListener() {
            @Override
            public void onClick() {
                selectTypeName();
            }
        });
        // The bank card row takes digits only. The ID row stays plain text so a trailing X can be
        // typed.
        verifiedBankNum.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        verifiedName.setEditInputType(InputType.TYPE_CLASS_TEXT);
        verifiedIdentityNum.setEditInputType(InputType.TYPE_CLASS_TEXT);
    }

    //选择 用户类型
    private void selectTypeName() {
        // These labels must match the literal comparisons in the confirm handler below, or
        // ispolice stays unset.
        final String items[] = {"个人用户", "警察用户","警辅人员用户" };

        View popView=View.inflate(getContext(),R.layout.include_name_type_popup,null);
        final PopupWindow popupWindow;
        popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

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
                // Read only on confirm; cancel keeps the previous choice and ispolice.
                nameTypeStr=pickerView.getContentByCurrValue();
                // The chosen label is written into the type row, which acts as this screen's
                // display of the choice.
                verifiedType.setEditText(nameTypeStr);

                // Maps the label to the code sent to the server; for example, "警辅人员用户" gives
                // ispolice "2".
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
                popupWindow.dismiss();
            }
        });
        // The screen's own window is the anchor. The full-size popup at 0,0 covers the window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,0,0);
    }

    //实名注册
    private void reportRegisted() {
        // Values come from the rows' getEditText on every submit, so later edits are picked up.
        etName = verifiedName.getEditText();
        etIdCard = verifiedIdentityNum.getEditText();
        etIdBank = verifiedBankNum.getEditText();
        // The login phone is only checked for being non-empty here; it is not among the arguments
        // passed to regUserReal2.
        String phone= ConfigUtils.getUserPhone(getContext());

        // The checks follow the same order as the else chain below, so the toast names the first
        // failing field. For example, a 16-digit ID number passes the empty check but fails
        // isLegalId and shows " 身份证号格式不正确".
        if( !etName.equals("")
                && !etIdCard.equals("")
                && VerifiedRegisteredActivity.isLegalId(etIdCard)
                && !etIdBank.equals("")
                && !phone.equals("")
                && !ispolice.equals("")) {

                Loading.getInstance().loading(getContext());
                NetManager.getInstance()
                        .regUserReal2(etName,etIdCard,etIdBank,ispolice,"0",
                            new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode code, Object response, String... params) {
                                Loading.getInstance().remove();
                                // A result code other than ERROR_SUCCESS, or a status outside 1 to
                                // 5, only removes the loading indicator.
                                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    // The reply must be a JSON object with an integer "status" and
                                    // a string "msg".
                                    JSONObject object = JSON.parseObject(response.toString());
                                    int status = object.getInteger("status");
                                    String msg = object.getString("msg");

                                    // Status 5 passes msg to WebHtmlCodeActivity as an extra,
                                    // together with a title, and finishes this screen so Back does
                                    // not return to the form.
                                    if (status == 5) {
                                        Intent intent = new Intent(VerifiedRegisteredNewActivity.this, WebHtmlCodeActivity.class);
                                        intent.putExtra("title","实名认证");
                                        intent.putExtra("msg", msg);
                                        startActivity(intent);  //进入WebHtmlCodeActivity
                                        finish();
                                    } else if( status==2 ){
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
                                        // three submitted fields.
                                        String tipContent="1、请核对姓名是否准确。\n"
                                                    +"2、请核对身份证号是否准确。\n"
                                                    +"3、请核对银行卡号是否准确。";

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

                                        // On success ReportActivity replaces this screen, and
                                        // finish removes the form from the back stack.
                                        Intent intent=new Intent(VerifiedRegisteredNewActivity.this, ReportActivity.class);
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
            } else if (!VerifiedRegisteredActivity.isLegalId(etIdCard)) {
                ToastUtil.showToast( " 身份证号格式不正确");
            } else if (etIdBank.equals("")) {
                ToastUtil.showToast("银行卡号码为空");
            } else if (phone.equals("")) {
                ToastUtil.showToast("请先登录");
            }
            else if (ispolice.equals("")) {
                ToastUtil.showToast("请选择用户类型");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the title bar are routed here; the type row is wired
        // separately in initData.
        switch (v.getId()) {
            case R.id.verified_btn_verified:
                // 提交实名认证
                reportRegisted();
                break;
            case R.id.verified_title_view: //退出
                finish();
                break;
        }
    }
}
