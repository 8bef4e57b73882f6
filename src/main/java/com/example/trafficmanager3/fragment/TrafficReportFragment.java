/*
 * Builds the traffic-report screen, a menu of tappable text views that a single onClick routes by
 * view id, and fills in the user's name and role as soon as the view exists. Most taps first ask
 * the server about the user's state, through checkRegUser2 or checkCompany, and route on the
 * response's "status" field. Status 1 from checkRegUser2 opens VerifiedRegisteredActivity; status
 * 2 opens the requested screen, sometimes after a dialog. The two scan flows start the zxing
 * CaptureActivity for a result, and onActivityResult sends the decoded text to bindReal or bind,
 * depending on the request code. Each request shows the shared Loading indicator and removes it
 * when its callback runs.
 */
package com.example.trafficmanager3.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.BonusPaymentActivity;
import com.example.trafficmanager3.activity.MsgModifyNewActivity;
import com.example.trafficmanager3.activity.MyCameraDemo;
import com.example.trafficmanager3.activity.QiYeRegisteredActivity;
import com.example.trafficmanager3.activity.QiYeViewEdits;
import com.example.trafficmanager3.activity.ReportRecordingActivity;
import com.example.trafficmanager3.activity.UnbundEquipmentActivity;
import com.example.trafficmanager3.activity.UnbundQiYeEquipmentActivity;
import com.example.trafficmanager3.activity.UsingHelpActivity;
import com.example.trafficmanager3.activity.VerifiedRegisteredActivity;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.MsgModifyBean;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Acts as the click listener for every menu view, so all taps arrive in one onClick and are told
 * apart only by view id.
 */
public class TrafficReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the personal scan started in checkSaoyisao; onActivityResult matches it to
     * send the decoded text to bindReal. Its only requirement is to differ from QIYEREQUEST_CODE.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Request code for the company scan started from the tv_qiye_binding branch; onActivityResult
     * matches it to send the decoded text to bind instead of bindReal.
     */
    public static final int QIYEREQUEST_CODE = 222;
    /**
     * Views are looked up once in onCreateView; the callbacks below write to them later, so they
     * must be assigned before any request is started.
     */
    private TextView text_report;
    private TextView text_recording;
    private TextView using_help;
    private TextView text_bonus_payment;
    private TextView msg_modify;
    private TextView tv_report_saoyisao;
    private TextView tv_report_name;
    /**
     * Role label built in getSAppuserByOpenidReal. It starts empty, so an ispolice value other
     * than "0", "1" or "2" leaves the name shown with empty full-width parentheses, for example
     * "Name（）".
     */
    private String tvTypeName = "";
    /**
     * Shown only when the user's isvolunteer value is "1"; this class only makes it visible and
     * has no code that hides it again.
     */
    private ImageView iv_dashou;
    private TextView tvQiyeRegisted;
    private TextView tvQiyeBinding;
    private TextView tvUntied;
    private TextView tv_untied_qiye;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the container argument is not used and the layout root's
        // own layout parameters are not resolved against it.
        View inflate = View.inflate(getContext(), R.layout.fragment_traffic_jubao, null);
        text_report = inflate.findViewById(R.id.text_report);
        text_report.setOnClickListener(this);

        text_recording = inflate.findViewById(R.id.text_recording);
        text_recording.setOnClickListener(this);

        using_help = inflate.findViewById(R.id.using_help);
        using_help.setOnClickListener(this);

        msg_modify = inflate.findViewById(R.id.msg_modify);
        msg_modify.setOnClickListener(this);

        text_bonus_payment = inflate.findViewById(R.id.text_bonus_payment);
        text_bonus_payment.setOnClickListener(this);

        tv_report_name = inflate.findViewById(R.id.tv_report_name);
        tv_report_name.setOnClickListener(this);

        //扫码
        tv_report_saoyisao = inflate.findViewById(R.id.tv_report_saoyisao);
        tv_report_saoyisao.setOnClickListener(this);

        // This image gets no click listener; it is only toggled visible by the user lookup.
        iv_dashou          = inflate.findViewById(R.id.iv_dashou);
        tvQiyeRegisted     = inflate.findViewById(R.id.tv_qiye_registered);
        tvQiyeRegisted.setOnClickListener(this);
        tvQiyeBinding      = inflate.findViewById(R.id.tv_qiye_binding);
        tvQiyeBinding.setOnClickListener(this);
        tvUntied           = inflate.findViewById(R.id.tv_untied);
        tvUntied.setOnClickListener(this);
        tv_untied_qiye     = inflate.findViewById(R.id.tv_untied_qiye);
        tv_untied_qiye.setOnClickListener(this);

        // Started last so that tv_report_name and iv_dashou are already assigned when the
        // asynchronous callback writes to them.
        getSAppuserByOpenidReal();

        return inflate;
    }

    private void getCheckuser2() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");
                    switch (status) {
                        case 1:
                            break;
                        case 2:
                            Integer isMsg=data.getInteger("isMsg");
                            if(isMsg == 1){
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            }
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    //显示用户名及用户类型，未登录时给出提示
    private void getSAppuserByOpenidReal() {
        // The indicator is shown before the request and removed at the top of the callback, so it
        // is cleared on both success and failure.
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().getSAppuserByOpenidReal(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The raw response is parsed with Gson into MsgModifyBean; a null or empty
                    // name is treated as "not logged in", and neither the volunteer flag nor the
                    // role is looked at in that case.
                    MsgModifyBean bean = GsonUtils.fromJson(obj.toString(), MsgModifyBean.class);
                    if (bean.getMsg().getName()==null || bean.getMsg().getName().equals("")){
                        tv_report_name.setText("未登录");
                    }else {
                        // Compared as strings. For example, isvolunteer "1" shows iv_dashou, while
                        // "0" leaves it at whatever visibility the layout gives it.
                        if(bean.getMsg().getIsvolunteer().equals("1")){
                            iv_dashou.setVisibility(View.VISIBLE);
                        }
                        // Three independent checks map ispolice to a label: "0" gives personal
                        // user, "1" gives police user, "2" gives auxiliary police user. For
                        // example, name "Li" with ispolice "1" shows "Li（警察用户）".
                        if (bean.getMsg().getIspolice().equals("0")){
                            tvTypeName="个人用户";
                        }
                        if (bean.getMsg().getIspolice().equals("1")){
                            tvTypeName="警察用户";
                        }
                        if (bean.getMsg().getIspolice().equals("2")){
                            tvTypeName="警辅人员用户";
                        }
                        tv_report_name.setText(bean.getMsg().getName()+"（"+tvTypeName+"）");
                    }
                }
            }
        });
    }

    /**
     * Eight ids go through a server check before navigating: the scan, company register, company
     * bind, report, modify, bonus, recording and help views. The two unbind ids open their
     * activities directly. tv_report_name has a listener but no case, so tapping it does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report_saoyisao:
                checkSaoyisao();
                break;
            // Company registration uses checkCompany. Status 1 opens QiYeViewEdits, status 2 opens
            // QiYeRegisteredActivity, and status 3 shows the server's msg in a dialog with the
            // title "提示". Any other status does nothing.
            case R.id.tv_qiye_registered:
                //企业用户注册
                Loading.getInstance().loading(getActivity());
                NetManager.getInstance().checkCompany(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                        Loading.getInstance().remove();
                        // The response can arrive after the fragment has left its activity;
                        // starting an activity or building a dialog needs the host, so the
                        // callback stops here. The indicator was already removed above so it never
                        // stays on screen.
                        if (getActivity() == null) {
                            return;
                        }
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            String msg = obj.toString();
                            JSONObject data = JSON.parseObject(msg);
                            Integer status = data.getInteger("status");
                            String msg1 = data.getString("msg");
                            // fastjson's getInteger returns a boxed Integer, and the switch
                            // unboxes it to compare against the case values.
                            switch (status) {
                                case 1:
                                    Intent intent = new Intent(getActivity(), QiYeViewEdits.class);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(getActivity(), QiYeRegisteredActivity.class);
                                    startActivity(intent1);
                                    break;
                                case 3:
                                    // The dialog only dismisses itself when confirm is true; what
                                    // happens on a false confirm is left to CommomDialog.
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
            // Company binding makes the same checkCompany request as registration, but status 1
            // opens the scanner instead of the edit screen. Status 2 sends the user to company
            // registration, and status 3 shows the server message.
            case R.id.tv_qiye_binding:
                //企业用户绑定
                Loading.getInstance().loading(getActivity());
                NetManager.getInstance().checkCompany(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                        Loading.getInstance().remove();
                        if (getActivity() == null) {
                            return;
                        }
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            String msg = obj.toString();
                            JSONObject data = JSON.parseObject(msg);
                            Integer status = data.getInteger("status");
                            String msg1 = data.getString("msg");
                            switch (status) {
                                case 1:
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    // Started from the fragment, not the activity, so the result
                                    // comes back to this fragment's onActivityResult, where
                                    // QIYEREQUEST_CODE selects the bind call.
                                    startActivityForResult(intent, QIYEREQUEST_CODE);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(getActivity(), QiYeRegisteredActivity.class);
                                    startActivity(intent1);
                                    break;
                                case 3:
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
            // Unbinding a personal device needs no server check and opens its screen at once.
            case R.id.tv_untied:
                startActivity(new Intent(getActivity(),UnbundEquipmentActivity.class));
                //解绑个人设备
                break;
            case R.id.tv_untied_qiye:
                //解绑企业设备
                startActivity(new Intent(getActivity(),UnbundQiYeEquipmentActivity.class));
                break;
            case R.id.text_report:
                checkRegUser();
                break;
            case R.id.msg_modify:
                checkRegUserModify();
                break;
            case R.id.text_bonus_payment:
                checkBonusPayment();
                break;
            case R.id.text_recording:
                //举报记录
                checkRecording();
                break;
            case R.id.using_help:
                //使用帮助
                Loading.getInstance().loading(getActivity());
                NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                        Loading.getInstance().remove();
                        if (getActivity() == null) {
                            return;
                        }
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            String msg = obj.toString();
                            JSONObject data = JSON.parseObject(msg);
                            Integer status = data.getInteger("status");
                            String msg1 = data.getString("msg");
                            switch (status) {
                                case 1:
                                    Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    // Only the presence of isMsg is tested, not its value, so
                                    // isMsg 0 still shows the dialog. In that case navigation
                                    // happens only when the listener receives confirm true.
                                    if (data.getInteger("isMsg") != null) {
                                        CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {
                                                if (confirm) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(getActivity(), UsingHelpActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        }).setTitle("提示");
                                        dialog.show();
                                    } else {
                                        // Reuses the intent variable declared under case 1. A
                                        // switch body is a single scope, so the name is visible
                                        // here but still unassigned, and this assignment is
                                        // required before use.
                                        intent = new Intent(getActivity(), UsingHelpActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Gate for the personal scan. Status 1 sends the user to VerifiedRegisteredActivity, and
     * status 2 opens CaptureActivity for a result under REQUEST_CODE, after the server message if
     * isMsg is present. Unlike the other checks, a failed request here shows a dialog.
     */
    private void checkSaoyisao() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");
                    switch (status) {
                        case 1:
                            Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            if (data.getInteger("isMsg") != null) {
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(getContext(), CaptureActivity.class);
                                            startActivityForResult(intent, REQUEST_CODE);
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            } else {
                                // Same scan start as the confirm path, used when the response
                                // carries no isMsg, so the scanner opens without a prompt.
                                intent = new Intent(getContext(), CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any non-success error code shows the same "网络超时！" (network timeout) text,
                    // whatever the actual error was.
                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "网络超时！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示");
                    dialog.show();
                }
            }
        });
    }

    /**
     * resultCode is not checked; the outcome is read only from the extras bundle. A null intent or
     * a null bundle, as when the scanner returns without data, ends the method with no message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Personal scan result. The decoded text is sent to bindReal, and the reply is shown in a
        // dialog.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // RESULT_SUCCESS means the scanner returned decoded text in RESULT_STRING.
                // RESULT_FAILED means decoding failed. Any other value is ignored.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    // The indicator covers the bind request and is removed first in its callback,
                    // before the detach check.
                    Loading.getInstance().loading(getActivity());
                    NetManager.getInstance().bindReal(result, new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                            Loading.getInstance().remove();
                            if (getActivity() == null) {
                                return;
                            }
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                String msg = obj.toString();
                                JSONObject data = JSON.parseObject(msg);
                                Integer status = data.getInteger("status");
                                String msg1 = data.getString("msg");
                                // Status 1 and status 2 are handled the same way, each showing the
                                // server's msg, so the message text is what tells the user the
                                // outcome. Any other status shows nothing.
                                if (status == 1) {
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                }
                                if (status == 2) {
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                }
                            }
                        }
                    });
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    // Shows the fixed text "解析二维码失败！" (QR code could not be decoded) instead of
                    // calling the server.
                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "解析二维码失败！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示");
                    dialog.show();
                }
            }
        }else if (requestCode==QIYEREQUEST_CODE){
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    //企业扫描情况
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    Loading.getInstance().loading(getActivity());
                    // As in the personal branch, the reply is shown only for status 1 or 2, each
                    // time with the server's msg.
                    NetManager.getInstance().bind(result, new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                            Loading.getInstance().remove();
                            if (getActivity() == null) {
                                return;
                            }
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                String msg = obj.toString();
                                JSONObject data = JSON.parseObject(msg);
                                Integer status = data.getInteger("status");
                                String msg1 = data.getString("msg");
                                if (status == 1) {
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                }
                                if (status == 2) {
                                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示");
                                    dialog.show();
                                }
                            }
                        }
                    });


                }else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    // Same fixed decode-failure message as the personal branch.
                    CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "解析二维码失败！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示");
                    dialog.show();
                }
            }

        }
    }

    /**
     * Gate for the report entry. Status 1 opens VerifiedRegisteredActivity, and status 2 opens
     * MyCameraDemo. Unlike the other helpers, it then finishes the host activity, so the user
     * leaves this screen entirely.
     */
    private void checkRegUser() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");

                    switch (status) {
                        case 1:
                            Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            if (data.getInteger("isMsg") != null) {
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), MyCameraDemo.class);
                                            startActivity(intent);
                                            // Finishing after startActivity removes the host from
                                            // the back stack, so pressing back in the camera
                                            // screen does not return to this menu.
                                            getActivity().finish();
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            } else {
                                intent = new Intent(getActivity(), MyCameraDemo.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same status gate as checkRegUser, but status 2 opens BonusPaymentActivity and leaves the
     * host running, so back returns here.
     */
    private void checkBonusPayment() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");

                    switch (status) {
                        case 1:
                            Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            if (data.getInteger("isMsg") != null) {
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), BonusPaymentActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            } else {
                                intent = new Intent(getActivity(), BonusPaymentActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same status gate, with MsgModifyNewActivity as the status-2 target. A change to what status
     * or isMsg mean has to be repeated in each of these copies and in the help and scan branches.
     */
    private void checkRegUserModify() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");

                    switch (status) {
                        case 1:
                            Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            if (data.getInteger("isMsg") != null) {
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), MsgModifyNewActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            } else {
                                intent = new Intent(getActivity(), MsgModifyNewActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same status gate, with ReportRecordingActivity as the status-2 target, shown after the
     * server message when isMsg is present.
     */
    private void checkRecording() {
        Loading.getInstance().loading(getActivity());
        NetManager.getInstance().checkRegUser2(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... str) {
                Loading.getInstance().remove();
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = obj.toString();
                    JSONObject data = JSON.parseObject(msg);
                    Integer status = data.getInteger("status");
                    String msg1 = data.getString("msg");

                    switch (status) {
                        case 1:
                            Intent intent = new Intent(getActivity(), VerifiedRegisteredActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            if (data.getInteger("isMsg") != null) {
                                CommomDialog dialog = new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg1, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), ReportRecordingActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }).setTitle("提示");
                                dialog.show();
                            } else {
                                intent = new Intent(getActivity(), ReportRecordingActivity.class);
                                startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
