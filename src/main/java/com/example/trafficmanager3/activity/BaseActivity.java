/*
 * Base activity that turns on an immersive bar, EventBus registration, Umeng page tracking and
 * runtime permission checks at fixed lifecycle points. On every start it takes the subclass's
 * getNeedPermission list and drops permissions already granted or listed in normal_permission. It
 * requests the rest, optionally after a Snackbar rationale, and passes the result to mListener.
 * HttpResultMsg events mark a pending reload on status -10, and a later 200 runs the subclass's
 * initData.
 */
package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.HttpResultMsg;
import com.example.trafficmanager3.utils.AppConstants;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类Activity
 */

public abstract class BaseActivity extends FragmentActivity implements AppConstants {


    private final static String TAG = BaseActivity.class.getSimpleName();


    /**
     * 重新加载
     */
    private boolean reload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        // Must stay paired with the unregister in onDestroy so HttpResultMsg stops receiving
        // events after destruction.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so permissions still denied are asked for again each time the
        // activity comes back.
        checkPermissions();
    }

    private void fullScreen() {
        ImmersionBar.with(this).init();
    }


    /**
     * 检测权限
     */
    private void checkPermissions() {
        // The default returns an empty array, so subclasses that don't override getNeedPermission
        // skip all checks.
        if (getNeedPermission() == null || getNeedPermission().length == 0) return;
        //获取需要的权限
        List<String> needPermission = new ArrayList<>();
        for (String permission : getNeedPermission()) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                needPermission.add(permission);
            }
        }
        //普通权限列表
        List<String> normalPermission = Arrays.asList(getResources().getStringArray(R.array.normal_permission));
        //取出属于普通权限的
        List<String> needRemove = new ArrayList<>();
        // Example: if CAMERA and INTERNET are both ungranted and INTERNET is in normal_permission,
        // only CAMERA is requested.
        for (String permission : needPermission) {
            if (normalPermission.contains(permission)) {
                needRemove.add(permission);
            }
        }
        //移除普通权限
        for (String permission : needRemove) {
            if (needPermission.contains(permission)) {
                needPermission.remove(permission);
            }
        }
        if (needPermission.size() != 0) {
            getPermission(needPermission);
        }
    }


    private void getPermission(final List<String> needPermission) {
        //判断是否需要向用户解释理由
        boolean needRequest = false;
        // One permission that needs a rationale is enough to show the Snackbar for the whole
        // batch.
        for (String permission : needPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequest = true;
                break;
            }
        }
        //开启权限认证
        if (needRequest && getParentView() != null) {
            // Indefinite, so the request waits until the user taps OK; with the default null
            // getParentView the request goes straight out.
            Snackbar.make(getParentView(), getRequestPermissionRationale(), Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 0 is the only code onRequestPermissionsResult acts on.
                            ActivityCompat.requestPermissions(getContext(), needPermission.toArray(new String[0]), 0);
                        }
                    })
                    .show();

        } else {
            ActivityCompat.requestPermissions(getContext(), needPermission.toArray(new String[0]), 0);
        }
    }


    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && mListener != null) {
            // Only the first result decides: {GRANTED, DENIED} still calls AuthorizedSuccess.
            if ((grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                mListener.Unauthorized();
            } else {
                mListener.AuthorizedSuccess();
            }
        }
    }


    /**
     * 需要的权限
     */
    public String[] getNeedPermission() {
        return new String[]{};
    }


    /**
     * 做权限申请的提示,子类可以自定义
     */
    public String getRequestPermissionRationale() {
        return getString(R.string.permission_rationale);
    }


    /**
     * 检测登录
     */
    public boolean checkLogin() {
        // Opens the login screen but leaves this activity running; callers must stop their own
        // work when false comes back.
        if (TextUtils.isEmpty(ConfigUtils.getUserToken(getContext()))) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }


    /**
     * 检测是否已登录(不跳转登录页)
     */
    public boolean checkNoLogin() {
        return !TextUtils.isEmpty(ConfigUtils.getUserToken(getContext()));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pages are tracked by the concrete subclass's simple name; onPageEnd in onPause closes
        // the same name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loading.getInstance().remove();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HttpResultMsg(HttpResultMsg httpResultMsg) {
        LogImpl.getInstance().d(TAG, "HttpResultMsg");
        // Example: -10 sets reload, and a following 200 while this activity is on top calls
        // initData once and clears the flag.
        if (httpResultMsg.getStatusCode() == -10) {
            reload = true;
        } else if (httpResultMsg.getStatusCode() == 200) {
            // If the activity is not in front, reload stays true, so a later 200 event can still
            // trigger the reload.
            if (reload && isActivityTop()) {
                reload = false;
                initData();
            }
        }
    }


    /**
     * 判断当前activity是否显示在最上层
     */
    private boolean isActivityTop() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the front task's top activity class with this instance's runtime class, so each
        // subclass matches only itself.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        return runningTasks.get(0).topActivity.getClassName().equals(getClass().getName());
    }


    public Activity getContext() {
        return this;
    }


    /**
     * Subclasses return a view here to enable the rationale Snackbar.
     */
    public View getParentView() {
        return null;
    }

    /**
     * Called again on the reload path from HttpResultMsg, so it must be safe to run more than
     * once.
     */
    public abstract void initData();

    /**
     * 权限申请接口
     */
    public interface OnPermissionRequestListener {


        void AuthorizedSuccess();


        void Unauthorized();

    }

    /**
     * Checked for null before use, so permission results are ignored while it is unset.
     */
    private OnPermissionRequestListener mListener;
}
