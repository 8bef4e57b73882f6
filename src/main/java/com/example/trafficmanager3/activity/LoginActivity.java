/*
 * Runs a phone-number and SMS-code login screen. Tapping the get-code control with a valid number
 * swaps the form for a slide-puzzle captcha. A match requests the code, keeps the returned cookie
 * and starts a 60-second countdown driven by MyHandler. Text watchers keep canLogin in step with
 * both inputs, and login sends phone, code and that cookie. On success it stores the token and
 * phone in NetService, ConfigUtils and the database, finishes with RESULT_OK and posts an EventBus
 * message, so a code request should succeed before login.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.HttpResultMsg;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StatusView;
import com.example.trafficmanager3.views.TitleView;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private EditText mInputNum;
    private EditText mInputVrCode;
    private View mLogin;
    private StatusView mNumHint;
    private StatusView mVrCodeHint;
    private TextView mGetVrCode;
    /**
     * Seconds left before another code may be requested; 0 means a request is allowed, and
     * getVrCode and MyHandler are the only writers.
     */
    private int countTime;
    /**
     * Cached result of canLogin(), read by the login button instead of rechecking the inputs.
     */
    private boolean canLogin;
    private MyHandler mHandler;
    /**
     * Static, so the cookie from the last successful code request is shared by every instance of
     * this screen; it stays null until one succeeds, and login then sends null.
     */
    private static String mCookie;
    private View mParent;
    /**
     * Agreement checkbox state, starting as checked; login is refused while it is false.
     */
    private boolean isCheck = true;
    SwipeCaptchaView mSwipeCaptchaView;
    SeekBar mSeekBar;
    LinearLayout lin_yanzhengma;
    FrameLayout frm_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    @Override
    public void initData() {
        mHandler = new MyHandler(getContext());
    }

    private void initView() {
        frm_phone = findViewById(R.id.frm_phone);
        lin_yanzhengma = findViewById(R.id.lin_yanzhengma);
        mSwipeCaptchaView = findViewById(R.id.swipeCaptchaView);
        mSeekBar = findViewById(R.id.dragBar);
        mParent = findViewById(R.id.parent_view);
        TitleView title = findViewById(R.id.login_title);
        title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInputNum = findViewById(R.id.login_input_num);
        mInputVrCode = findViewById(R.id.login_input_vrcode);
        mNumHint = findViewById(R.id.phone_num_hint);
        mLogin = findViewById(R.id.login_button);
        mGetVrCode = findViewById(R.id.get_vrcode);
        mGetVrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha is shown only for a valid number; otherwise just an error toast
                // appears and no request is made.
                if (Utils.isPhoneNumber(mInputNum.getText().toString().trim())) {
                    frm_phone.setVisibility(View.GONE);
                    lin_yanzhengma.setVisibility(View.GONE);
                    mSwipeCaptchaView.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);

                    //滑动匹配验证码
                    mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
                        @Override
                        public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                            //验证通过
                            mSeekBar.setEnabled(false);
                            mSwipeCaptchaView.setVisibility(View.GONE);
                            mSeekBar.setVisibility(View.GONE);
                            frm_phone.setVisibility(View.VISIBLE);
                            lin_yanzhengma.setVisibility(View.VISIBLE);
                            mSeekBar.setEnabled(true);
                            getVrCode();

                        }

                        @Override
                        public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                            // A miss resets the puzzle and moves the bar back to 0 so the user can
                            // try again with the same image.
                            Toast.makeText(LoginActivity.this, "没拼上，请重试！", Toast.LENGTH_SHORT).show();
                            swipeCaptchaView.resetCaptcha();
                            mSeekBar.setProgress(0);
                        }
                    });

                    //通过SeekBar监听滑动
                    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Each step of the bar is passed straight to the captcha as its swipe
                            // offset.
                            mSwipeCaptchaView.setCurrentSwipeValue(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // The bar's maximum is set from the captcha at each touch start, so
                            // full travel matches the captcha's full swipe range.
                            mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                            // Matching is checked only when the finger lifts, which leads to
                            // matchSuccess or matchFailed.
                            mSwipeCaptchaView.matchCaptcha();
                        }
                    });

                    //动态加载背景图
                    Glide.with(LoginActivity.this).load(R.mipmap.timg).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The captcha is created only after the bitmap arrives, since it is
                            // cut from this image; until then the puzzle has no picture.
                            mSwipeCaptchaView.setImageBitmap(resource);
                            //生成验证码
                            mSwipeCaptchaView.createCaptcha();
                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.check_error));
                }
            }
        });
        mInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the red error colour and the hint status, then sets status 1
                // only for an 11-character valid number.
                mInputNum.setTextColor(getResources().getColor(R.color.font_color));
                mNumHint.setStatus(0);
                if (s != null && s.length() == 11 && Utils.isPhoneNumber(s.toString())) {
                    mNumHint.setStatus(1);
                }
                // Rechecked on every edit of either field, so the button state always reflects the
                // current text.
                canLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputVrCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mInputVrCode.setTextColor(getResources().getColor(R.color.font_color));
                canLogin();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputVrCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInputVrCode.setTextColor(getResources().getColor(R.color.font_color));
                // 手机号格式不正确时红色提示
                if (!Utils.isPhoneNumber(mInputNum.getText().toString().trim())) {
                    // Touching the code field checks the number first: an invalid one turns red
                    // with hint status 2, a valid one gets status 1.
                    mInputNum.setTextColor(Color.parseColor("#F0484E"));
                    mNumHint.setStatus(2);
                } else {
                    mNumHint.setStatus(1);
                }
                // Returning false lets the field still take focus and show the keyboard.
                return false;
            }
        });
        mInputNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The number is cleared on every touch event, which also fires onTextChanged and
                // so recomputes canLogin.
                mInputNum.setText("");
                mInputNum.setTextColor(getResources().getColor(R.color.font_color));
                mNumHint.setStatus(0);
                return false;
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are checked before the agreement, so with both wrong the user sees only
                // the input error.
                if (canLogin) {
                    if (isCheck) {
                        login();
                    } else {
                        ToastUtil.showToast("需同意《注册协议》才能登陆");
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.check_error));
                }
            }
        });
        final ImageView checkBox = findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and swaps the checkbox image to match; the image is decoded
                // from resources on each tap.
                if (isCheck) {
                    isCheck = false;
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.check_box_false);
                    checkBox.setImageBitmap(b);
                } else {
                    isCheck = true;
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.check_box_true);
                    checkBox.setImageBitmap(b);
                }
            }
        });
        findViewById(R.id.register_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bundled agreement page from the app assets in WebViewActivity, with
                // the agreement title.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("INTENT_WEB_TITLE", getString(R.string.register_agreement));
                intent.putExtra("INTENT_WEB_ASSETS", "register_agreement.htm");
                startActivity(intent);
            }
        });
    }

    private void getVrCode() {
        String versionName = SystemUtils.getVersionName(getContext());
        // Requests only when no countdown is running; during one the user gets a waiting toast
        // instead.
        if (countTime == 0) {
            Loading.getInstance().loading(getContext());
            // Shows the waiting text until the first countdown tick replaces it.
            mGetVrCode.setText(getString(R.string.waiting));
            NetManager.getInstance().getVrCode(mInputNum.getText().toString().trim(), versionName, new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode errorCode, Object response, String... arg) {
                    Loading.getInstance().remove();
                    if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        // The cookie is taken from the first extra result argument, and only when
                        // a response object came back.
                        if (response != null) mCookie = arg[0];
                        countTime = 60;
                        sendCountTimeMessage();
                    } else {
                        // The countdown starts on failure as well, so even a failed request blocks
                        // retries for 60 seconds.
                        countTime = 60;
                        sendCountTimeMessage();
                        new com.example.trafficmanager3.dialog.CommomDialog((FragmentActivity) getContext(), R.style.dialog, "网络超时！",
                                new com.example.trafficmanager3.dialog.CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        // The dialog is closed only on a confirm tap.
                                        if (confirm) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("提示").show();
                    }
                }
            });
        } else {
            ToastUtil.showToast(getString(R.string.waiting));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendCountTimeMessage() {
        // Each message is one tick one second later; handleMessage schedules the next, so a single
        // call starts the whole chain.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Drives the resend countdown on the main thread by decrementing countTime and updating the
     * get-code label.
     */
    private class MyHandler extends Handler {

        private WeakReference<Activity> mContext;

        public MyHandler(Activity contextT) {
            mContext = new WeakReference<>(contextT);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 60, the first tick shows "59s" and the sixtieth shows "0s", at which
            // point the label switches to the resend text, about 60 seconds in all.
            countTime--;
            mGetVrCode.setText(String.valueOf(countTime + "s"));
            if (countTime > 0) {
                sendCountTimeMessage();
            } else {
                // Forces the counter back to exactly 0 so getVrCode's countTime == 0 test lets the
                // next request through.
                countTime = 0;
                mGetVrCode.setText(getString(R.string.get_vrcode_again));
            }
        }
    }


    private void login() {
        String phone = mInputNum.getText().toString().trim();
        Loading.getInstance().loading(getContext());
        // Sends the trimmed phone and code, the cookie from the last code request and a fixed
        // token string.
        NetManager.getInstance().login(phone, mInputVrCode.getText().toString().trim(), mCookie, "umToken", new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object response, String... arg) {
                // The loading overlay is removed before any branch, including the early return
                // below.
                Loading.getInstance().remove();
                // Statuses 2 and 3 (wrong or expired code) come with no user: the server's message is shown.
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS && response == null) return;
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The response is cast to UserInfo and null-checked before its token and phone
                    // are read.
                    UserInfo userInfo = Utils.notNullCheck(Utils.<UserInfo>cast(response));
                    NetService.getInstance().setUserToken(userInfo.getToken());
                    // The token goes both to the in-memory NetService and to ConfigUtils storage,
                    // and the phone number likewise below.
                    ConfigUtils.setUserToken(getContext(), userInfo.getToken());
                    //登陆成功后保存登陆账号
                    NetService.getInstance().setUserPhone(userInfo.getPhoneNum());
                    ConfigUtils.setUserPhone(getContext(), userInfo.getPhoneNum());
                    // Clearing the table before inserting leaves the newly logged-in user as its
                    // only row.
                    DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getUserInfoDao().insert(userInfo);
                    // RESULT_OK tells the calling screen the login worked; finish() does not stop
                    // this method, so the event below is still posted.
                    setResult(RESULT_OK);
                    finish();
                    HttpResultMsg msg = new HttpResultMsg();
                    msg.setObj(userInfo);
                    msg.setStatusCode(200);
                    msg.setMsg("登陆成功!");
                    msg.setErrorCode(NetConstants.NetErrorCode.ERROR_SUCCESS);
                    // Subscribers receive an HttpResultMsg carrying the user, status 200 and the
                    // success error code.
                    EventBus.getDefault().post(msg);
                } else {
                    // Any failed login shows the same timeout dialog as a failed code request.
                    new com.example.trafficmanager3.dialog.CommomDialog((FragmentActivity) getContext(), R.style.dialog, "网络超时！",
                            new com.example.trafficmanager3.dialog.CommomDialog.OnCloseListener() {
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


    private void canLogin() {
        // Enables login only for a code of at least 6 characters and a valid number; for example,
        // 5 characters with a valid number gives the grey button and canLogin false.
        if (mInputVrCode.getText().toString().trim().length() >= 6 &&
                Utils.isPhoneNumber(mInputNum.getText().toString().trim())) {
            mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button));
            canLogin = true;
        } else {
            mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_not_click));
            canLogin = false;
        }
    }


}
