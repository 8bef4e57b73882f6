/*
 * Drives a hub screen. On creation it inflates the layout, wires every button to one click handler
 * and, if the GPS provider is off, offers to open the system location settings. Each time the
 * screen resumes it fetches the current user's profile, writes the name with a type label into
 * tv_report_name and shows or hides the iv_dashou badge. Six buttons first ask the server for the
 * registration state through checkRegUserNew; five of them branch on the returned status, where 1
 * opens VerifiedRegisteredNewActivity and 2 opens the button's own screen, directly or after a
 * CommomDialog when the reply carries isMsg. The two qiye buttons branch on checkCompany instead,
 * and the two scan flows start CaptureActivity under REQUEST_CODE or QIYEREQUEST_CODE so
 * onActivityResult can send the scanned text to bindReal or bind. Every request shows the shared
 * Loading indicator before it starts and removes it as the first step of its callback.
 */
package com.example.trafficmanager3.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CheckGPSDialog;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.MsgModifyBean;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.views.TitleView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Implements View.OnClickListener itself, so every button registered in initView reports to the
 * single onClick below, which dispatches on the view id.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views and the ones on the next lines are looked up and given this activity as listener
     * in initView; they stay null until initView has run.
     */
    private TextView text_report, text_recording, using_help, msg_modify;
    /**
     * Request code for the personal scan started by checkSaoyisao. onActivityResult routes results
     * with this code to bindReal. It must differ from QIYEREQUEST_CODE and GPS_REQUEST_CODE, or a
     * scan result would be sent to the wrong binding call.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Request code for the scan started from the tv_qiye_binding branch of onClick.
     * onActivityResult routes results with this code to bind.
     */
    public static final int QIYEREQUEST_CODE = 222;
    private TextView text_bonus_payment, tv_report_name, tv_report_saoyisao, tvQiyeRegisted, tvUntied, tv_untied_qiye, tvQiyeBinding;
    private TitleView titleView;
    /**
     * Holds the label appended to the user's name. Because it is a field and not a local, an
     * ispolice value other than "0", "1" or "2" keeps the label from the previous refresh, or the
     * empty string on the first one.
     */
    private String tvTypeName = "";
    /**
     * Has no click listener. Its visibility is set on every profile refresh, and it is hidden
     * whenever the profile has no name.
     */
    private ImageView iv_dashou;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, because initView's findViewById calls return
        // null without an inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_jubao);
        initView();
        // Runs once per creation, after the views exist. It does nothing if GPS is already on.
        openGPSSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only the first, so the name line is refreshed when the user
        // comes back from another screen such as MsgModifyNewActivity or the location settings.
        getSAppuserByOpenidReal();
        Log.d("xxxxxxx", "onResume");
    }

    /**
     * Passed to startActivityForResult for the location settings screen. onActivityResult checks
     * only REQUEST_CODE and QIYEREQUEST_CODE, so a result under this code falls through both
     * branches; the refresh in onResume is what runs on return.
     */
    private int GPS_REQUEST_CODE = 10;

    /**
     * Shows CheckGPSDialog only when checkGPSIsOpen is false. The dialog listener does not look at
     * confirm, so any call to it opens the settings screen.
     */
    private void openGPSSettings() {
        if (checkGPSIsOpen()) {
        } else {
            // GPS is off: offer to open the system location settings
            new CheckGPSDialog(this, R.style.dialog, "公告信息", new CheckGPSDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // ACTION_LOCATION_SOURCE_SETTINGS opens the system page where the user can
                    // switch location providers on.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            }).show();
        }
    }

    /**
     * Asks LocationManager about the GPS provider alone. Network-based location being enabled does
     * not count, so a device with only network location on still gets the dialog.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //    6.0或6.0以上的权限申请(主动申请)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 re-offers the GPS settings only when its first grant result is a denial.
        // Any other request code re-offers them unconditionally. In both cases openGPSSettings
        // shows nothing if GPS is already on.
        switch (requestCode) {
            case 1:
//                最后结果返回在grantResult中。如果得到的是-1，则表示没有得到权限或者该权限被永久拒绝。
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    openGPSSettings();
                }
                break;
            default:
                openGPSSettings();
                break;
        }
    }

    /**
     * Binds every clickable view to this activity. The one exception is the title view's left
     * button, which gets its own listener that only finishes this screen.
     */
    private void initView() {
        text_report = findViewById(R.id.text_report);
        text_report.setOnClickListener(this);
        text_recording = findViewById(R.id.text_recording);
        text_recording.setOnClickListener(this);
        using_help = findViewById(R.id.using_help);
        using_help.setOnClickListener(this);
        msg_modify = findViewById(R.id.msg_modify);
        msg_modify.setOnClickListener(this);
        text_bonus_payment = findViewById(R.id.text_bonus_payment);
        text_bonus_payment.setOnClickListener(this);
        tv_report_name = findViewById(R.id.tv_report_name);
        tv_report_name.setOnClickListener(this);
        tv_report_saoyisao = findViewById(R.id.tv_report_saoyisao);
        tv_report_saoyisao.setOnClickListener(this);
        iv_dashou = findViewById(R.id.iv_dashou);
        tvQiyeRegisted = findViewById(R.id.tv_qiye_registered);
        tvQiyeRegisted.setOnClickListener(this);
        tvQiyeBinding = findViewById(R.id.tv_qiye_binding);
        tvQiyeBinding.setOnClickListener(this);
        tvUntied = findViewById(R.id.tv_untied);
        tvUntied.setOnClickListener(this);
        tv_untied_qiye = findViewById(R.id.tv_untied_qiye);
        tv_untied_qiye.setOnClickListener(this);

        titleView = findViewById(R.id.title_view);
        // The left button of the title bar closes this screen and returns to whatever started it.
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a dialog only when status is 2 and isMsg equals 1. It does not navigate anywhere, and
     * closing the dialog with confirm only dismisses it.
     */
    private void getCheckuser2() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");

                    if (status == 2) {
                        // Compares the value of isMsg with 1, whereas the click handlers below
                        // only test whether isMsg is present.
                        if (jsonObject.getInteger("isMsg") == 1) {
                            new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the profile of the current user and renders it into tv_report_name and iv_dashou.
     * The reply is parsed with GsonUtils into MsgModifyBean, not with fastjson as the other
     * handlers do. A failed request changes nothing, so the previous text stays on screen.
     */
    private void getSAppuserByOpenidReal() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().getSAppuserByOpenidReal(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                Log.d("xxxxxxxxxxggggggggggggg", "errorCode:" + errorCode);
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    MsgModifyBean msgModify = GsonUtils.fromJson(object.toString(), MsgModifyBean.class);
                    Log.d("xxxxxxxxxxggggggggggggg", "errorCode:" + errorCode);

                    // TextUtils.isEmpty is true for both null and "", so a missing name and a
                    // blank name both show the not-logged-in text and hide the badge.
                    if (TextUtils.isEmpty(msgModify.getMsg().getName())) {
                        Log.d("xxxxxxxxxxggggggggggggg", "msgModify:" + msgModify.getMsg().getName());
                        tv_report_name.setText("未登录");
                        iv_dashou.setVisibility(View.GONE);
                    } else {
                        // The badge follows the volunteer flag on every refresh.
                        iv_dashou.setVisibility("1".equals(msgModify.getMsg().getIsvolunteer()) ? View.VISIBLE : View.GONE);
                        // Three independent checks on ispolice map "0", "1" and "2" to three
                        // labels. At most one can match; when none matches, tvTypeName keeps its
                        // earlier value.
                        if ("0".equals(msgModify.getMsg().getIspolice())) {
                            tvTypeName = "个人用户";
                        }
                        if ("1".equals(msgModify.getMsg().getIspolice())) {
                            tvTypeName = "警察用户";
                        }
                        if ("2".equals(msgModify.getMsg().getIspolice())) {
                            tvTypeName = "警辅人员用户";
                        }

                        // The label goes inside full-width parentheses after the name. For
                        // example, a name value N with ispolice "1" is shown as N（警察用户）.
                        tv_report_name.setText(msgModify.getMsg().getName() + "（" + tvTypeName + "）");
                        Log.d("xxxxxxxxxxggggggggggggg", "msgModify:" + msgModify.getMsg().getName() + "（" + tvTypeName + "）");
                    }


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Five ids delegate to helper methods, three run their request inline, and the two untied
        // ids open screens directly without asking the server.
        switch (v.getId()) {
            case R.id.msg_modify:
                checkRegUserModify();
                break;
            case R.id.using_help:
                // Asks for the registration state. Status 1 opens VerifiedRegisteredNewActivity.
                // Status 2 opens UsingHelpActivity, first through a dialog when the reply carries
                // isMsg. Any other status, or a failed request, leaves the screen as it is.
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                        Loading.getInstance().remove();
                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            JSONObject jsonObject = JSON.parseObject(object.toString());
                            int status = jsonObject.getInteger("status");
                            String msg = jsonObject.getString("msg");

                            if (status == 1) {
                                Intent intent = new Intent(getContext(), VerifiedRegisteredNewActivity.class);
                                startActivity(intent);
                            } else if (status == 2) {
                                // Only the presence of isMsg matters here; its value is never
                                // read. When the key is absent, the help screen opens at once.
                                if (jsonObject.getInteger("isMsg") != null) {
                                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            // With confirm false the listener does nothing, so the
                                            // help screen opens only from the confirming button.
                                            if (confirm) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(getApplication(), UsingHelpActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }).setTitle("提示").show();
                                } else {
                                    Intent intent = new Intent(getApplication(), UsingHelpActivity.class);
                                    startActivity(intent);
                                }

                            }

                        }

                    }
                });
                break;
            case R.id.text_report:
                checkRegUser();
                break;
            case R.id.text_bonus_payment:
                checkBonusPayment();
                break;
            case R.id.text_recording:
                checkRecording();
                break;
            case R.id.tv_qiye_binding:
                // Asks for the company state. Status 1 starts the scanner under QIYEREQUEST_CODE
                // so that onActivityResult calls bind. Status 2 opens QiYeRegisteredActivity.
                // Status 3 only shows the server message. Any other status does nothing.
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().checkCompany(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                        Loading.getInstance().remove();

                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            JSONObject jsonObject = JSON.parseObject(object.toString());
                            int status = jsonObject.getInteger("status");
                            String msg = jsonObject.getString("msg");
                            if (status == 1) {
                                Intent intent = new Intent(getApplication(), CaptureActivity.class);
                                startActivityForResult(intent, QIYEREQUEST_CODE);
                            } else if (status == 2) {
                                Intent intent = new Intent(getApplication(), QiYeRegisteredActivity.class);
                                startActivity(intent);
                            } else if (status == 3) {
                                new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();

                                        }
                                    }
                                }).setTitle("提示").show();
                            }

                        }

                    }
                });
                break;
            // Uses the same checkCompany request as tv_qiye_binding and handles status 2 and 3 the
            // same way. The difference is status 1, which opens QiYeViewEdits instead of starting
            // a scan.
            case R.id.tv_qiye_registered:
                Loading.getInstance().loading(getContext());
                NetManager.getInstance().checkCompany(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                        Loading.getInstance().remove();

                        if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            JSONObject jsonObject = JSON.parseObject(object.toString());
                            // Reading msg before status makes no difference, since both come from
                            // the same parsed object.
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInteger("status");

                            if (status == 1) {
                                Intent intent = new Intent(getApplication(), QiYeViewEdits.class);
                                startActivity(intent);
                            } else if (status == 2) {
                                Intent intent = new Intent(getApplication(), QiYeRegisteredActivity.class);
                                startActivity(intent);
                            } else if (status == 3) {
                                new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();

                                        }
                                    }
                                }).setTitle("提示").show();
                            }

                        }

                    }
                });
                break;
            case R.id.tv_report_saoyisao:
                checkSaoyisao();
                break;
            case R.id.tv_untied:
                // Opens the screen straight away, with no registration or company check and no
                // loading indicator.
                Intent intent = new Intent(getApplication(), UnbundEquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_untied_qiye:
                // Like tv_untied, this opens directly without a server call.
                Intent intent1 = new Intent(getApplication(), UnbundQiYeEquipmentActivity.class);
                startActivity(intent1);
                break;

        }
    }

    /**
     * Follows the same status rules as the other registration checks. Status 1 opens
     * VerifiedRegisteredNewActivity; status 2 starts the scanner under REQUEST_CODE, directly or
     * after the isMsg dialog, so the result reaches the bindReal path in onActivityResult. This is
     * the only handler that shows a dialog when the request fails.
     */
    private void checkSaoyisao() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");

                    if (status == 1) {
                        Intent intent = new Intent(getApplication(), VerifiedRegisteredNewActivity.class);
                        startActivity(intent);
                    } else if (status == 2) {
                        if (jsonObject.getInteger("isMsg") != null) {
                            new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getApplication(), CaptureActivity.class);
                                        // REQUEST_CODE is what ties this scan to the bindReal call
                                        // in onActivityResult. Starting the scanner under any
                                        // other code would route the result elsewhere.
                                        startActivityForResult(intent, REQUEST_CODE);
                                    }
                                }
                            }).setTitle("提示").show();
                        } else {
                            Intent intent = new Intent(getApplication(), CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        }

                    }
                } else {
                    // Any errorCode other than ERROR_SUCCESS lands here and shows the same fixed
                    // message, whatever the actual cause was.
                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "网络超时！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").show();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes on the request code only; resultCode is not read. When the scanner returns no
        // Intent or no extras, the method returns silently and nothing is sent to the server.
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // RESULT_SUCCESS sends the scanned text to bindReal and RESULT_FAILED shows a
                // parse-failure dialog. Any other result type shows nothing.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    // The scanned string is passed on to bindReal unchanged, with no local parsing
                    // or validation.
                    String result = bundle.getString(CodeUtils.RESULT_STRING);

                    Loading.getInstance().loading(getContext());
                    NetManager.getInstance().bindReal(result, new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                            Loading.getInstance().remove();
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                JSONObject bindReal = JSON.parseObject(object.toString());
                                int status = bindReal.getInteger("status");
                                String msg = bindReal.getString("msg");
                                // Status 1 and status 2 both show the server's msg in the same
                                // kind of dialog. They are separate if statements, but a status
                                // can only match one of them. Other statuses, and failed requests,
                                // show nothing.
                                if (status == 1) {
                                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                                }
                                if (status == 2) {
                                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                                }
                            }
                        }
                    });

                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "解析二维码失败！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").show();
                }
            }
        } else if (requestCode == QIYEREQUEST_CODE) {//处理扫描结果（在界面上显示）
            // Mirrors the REQUEST_CODE branch above, except that the scanned text goes to bind
            // instead of bindReal.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    Loading.getInstance().loading(getContext());
                    // The loading indicator stays up until this callback removes it, whatever the
                    // outcome of the request.
                    NetManager.getInstance().bind(result, new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                            Loading.getInstance().remove();
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                JSONObject jsonObject = JSON.parseObject(object.toString());
                                int status = jsonObject.getInteger("status");
                                String msg = jsonObject.getString("msg");
                                // Status 1 and 2 show the server's msg. Any other status, or a
                                // failed request, leaves the screen unchanged.
                                if (status == 1) {
                                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                                }
                                if (status == 2) {
                                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                                }

                            }

                        }
                    });
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    new CommomDialog((FragmentActivity) getContext(), R.style.dialog, "解析二维码失败！", new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").show();
                }
            }
        }
    }


    /**
     * Registration check behind text_report. Status 1 opens VerifiedRegisteredNewActivity. Status
     * 2 opens MyCameraDemo, first through a dialog when isMsg is present. The status and msg are
     * also written to the log before branching.
     */
    private void checkRegUser() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    com.tencent.mm.opensdk.utils.Log.e("88888888888888888888==", status + ":" + msg);
                    if (status == 1) {
                        Intent intent = new Intent(getContext(), VerifiedRegisteredNewActivity.class);
                        startActivity(intent);
                    } else if (status == 2) {
                        if (jsonObject.getInteger("isMsg") != null) {
                            new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        // Opening the camera screen is tied to the confirming
                                        // button only; any other close of the dialog keeps the
                                        // user here.
                                        Intent intent = new Intent(getApplication(), MyCameraDemo.class);
                                        startActivity(intent);
                                    }
                                }
                            }).setTitle("提示").show();
                        } else {
                            Intent intent = new Intent(getApplication(), MyCameraDemo.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same check as checkRegUser, but status 2 leads to BonusPaymentActivity, directly or after
     * the isMsg dialog. Any other status, or a failed request, does nothing.
     */
    private void checkBonusPayment() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");

                    if (status == 1) {
                        Intent intent = new Intent(getApplication(), VerifiedRegisteredNewActivity.class);
                        startActivity(intent);
                    } else if (status == 2) {
                        if (jsonObject.getInteger("isMsg") != null) {
                            new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getApplication(), BonusPaymentActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).setTitle("提示").show();
                        } else {
                            Intent intent = new Intent(getApplication(), BonusPaymentActivity.class);
                            startActivity(intent);
                        }

                    }
                }
            }
        });
    }

    /**
     * Unlike the sibling checks, the branch depends only on whether isMsg is present. status is
     * read but not used, so MsgModifyNewActivity opens for any status, either directly or after
     * the confirming dialog.
     */
    private void checkRegUserModify() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getInteger("isMsg") != null) {
                        new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getApplication(), MsgModifyNewActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }).setTitle("提示").show();
                    } else {
                        Intent intent = new Intent(getApplication(), MsgModifyNewActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });
    }


    /**
     * Same check as checkRegUser, but status 2 leads to ReportRecordingActivity, directly or after
     * the isMsg dialog. Status 1 sends the user to VerifiedRegisteredNewActivity first.
     */
    private void checkRecording() {
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().checkRegUserNew(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object object, String... msgs) {
                Loading.getInstance().remove();
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    int status = jsonObject.getInteger("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 1) {
                        Intent intent = new Intent(getApplication(), VerifiedRegisteredNewActivity.class);
                        startActivity(intent);
                    } else if (status == 2) {
                        if (jsonObject.getInteger("isMsg") != null) {
                            new CommomDialog((FragmentActivity) getContext(), R.style.dialog, msg, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    // With confirm false only the dialog's own handling applies.
                                    // This listener neither dismisses it nor opens the recording
                                    // screen.
                                    if (confirm) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getApplication(), ReportRecordingActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).setTitle("提示").show();
                        } else {
                            Intent intent = new Intent(getApplication(), ReportRecordingActivity.class);
                            startActivity(intent);

                        }

                    }
                }
            }
        });
    }

}
