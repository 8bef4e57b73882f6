/*
 * Builds the app's home screen: a menu grid, shortcut buttons, a weather and driving-restriction
 * panel, and an app-update check. onCreateView binds views first, then loads data, then checks the
 * version. Stored weather is shown at once and replaced when the network answer arrives; the car
 * list decides whether the add-car panel is visible. Click handlers rely on mActivity, which
 * initData sets, for their login checks. Every network callback except the car-list one returns
 * early once the fragment has no activity, so dialogs and new screens are never started after
 * detach.
 */
package com.example.trafficmanager3.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ansen.http.net.HTTPCaller;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AgreementActivity;
import com.example.trafficmanager3.activity.BuildInfoActivity;
import com.example.trafficmanager3.activity.LimitListActivity;
import com.example.trafficmanager3.activity.LoginActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NaviPlanActivity;
import com.example.trafficmanager3.activity.VerifiedRegisteredNewActivity;
import com.example.trafficmanager3.activity.ReportActivity;
import com.example.trafficmanager3.activity.RoutePlanActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.TrafficBookActivity;
import com.example.trafficmanager3.activity.TrafficBroadcastActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.adpter.HomeMenuAdapter;
import com.example.trafficmanager3.dialog.CheckUpdateDialog;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.HomeItemSelect;
import com.example.trafficmanager3.entity.IfUserQiyong;
import com.example.trafficmanager3.entity.MyDriveBean;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.WeChatMiniProgramUtil;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Acts as its own listener for three things: view clicks, pull-to-refresh and grid item clicks,
 * each dispatched by view id or grid position.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView tempWeakwendu;
    private TextView todayLimit;
    private TextView tomorrowLimit;
    private RelativeLayout limitParent;
    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout relAddCar;
    /**
     * Car list from the last successful getCards call; only its size is read here, to show or hide
     * the add-car panel.
     */
    private List<Cars> mDatas;
    private List<DriverInfo> mData;
    /**
     * Host activity, set in initData; every login-gated click calls checkLogin on it, so initData
     * must have run before any click is handled.
     */
    private MainActivity mActivity;
    private ImageView weatherIco;

    /**
     * initView must come before initData, because initData can fill the weather views from the
     * local database straight away. iFversion runs last, so its loading overlay covers an already
     * built screen.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_home, null);
        initView(view);
        initData();
        iFversion();
        return view;
    }

    /**
     * Posts the installed version name to the update endpoint. The JSON reply carries a toUpdate
     * flag and an edition string, and only the value "2" leads to the update dialog. The loading
     * overlay is removed on both success and failure.
     */
    private void iFversion() {
        Loading.getInstance().loading(getActivity());//开启加载框
        KJHttp kjHttp = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("edition", Utils.getVersionName(getActivity()));
        kjHttp.post("https://api.trafficapp.example:18080/newLlt/toUpdate", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // The overlay is removed before the detached check, so it never stays on screen
                // even when the rest of the reply is ignored.
                Loading.getInstance().remove();//关闭加载框
                if (getActivity() == null) {
                    return;
                }
                Log.e("log:============", "" + t.toString());
                JSONObject jsonObject = JSON.parseObject(t);
                String toUpdate = jsonObject.getString("toUpdate");
                String edition = jsonObject.getString("edition");
                // The server's edition string is passed on unchanged to be shown in the dialog.
                if (toUpdate.equals("2")) {
                    updateApp(edition);
                }
                if (toUpdate.equals("1")) {
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Loading.getInstance().remove();//关闭加载框
            }
        });
    }

    /**
     * Shows the announcement dialog. Its close callback starts the download, then dismisses the
     * dialog; the download goes on by itself after that.
     */
    private void updateApp(String version) {
        new CheckUpdateDialog(getActivity(), version, R.style.dialog, "公告信息", new CheckUpdateDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                startUpload("https://api.trafficapp.example:18080/newLlt/download");
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shared between startUpload and its progress callbacks; a new dialog replaces it for each
     * download.
     */
    private ProgressDialog progressDialog;

    /**
     * 开始下载
     */
    private void startUpload(String url) {
        // Created here but shown only in onUIProgressStart, once the total size is known.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载最新版本");
        // Cannot be dismissed, so it stays until the finish callback closes it.
        progressDialog.setCancelable(false);//点击屏幕或按物理返回键，dialog不消失


        //转换附件名字
        final String fileSavePath = Utils.getSaveFilePath(url);
        //调用下载插件
        HTTPCaller.getInstance().downloadFile(url, fileSavePath, null, new ProgressUIListener() {

            //开始下载
            @Override
            public void onUIProgressStart(long totalBytes) {
                // Max and progress are both in bytes, so the bar shows numBytes/totalBytes. For
                // example, 2,500,000 of 5,000,000 bytes fills half the bar.
                progressDialog.setMax((int) totalBytes);
                progressDialog.show();
            }

            // 下载中
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                progressDialog.setProgress((int) numBytes);
            }

            //下载完成
            @Override
            public void onUIProgressFinish() {
                // Order on finish: toast, close the progress dialog, then verify and hand off the
                // file for install.
                Toast.makeText(getActivity(), "下载完成", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                openAPK(fileSavePath);

            }

        });
    }

    /**
     * 打开安装包
     */
    private void openAPK(String fileSavePath) {
        // The downloaded package is checked before any install intent is built; on a mismatch the
        // file is deleted and nothing is launched.
        File file = new File(fileSavePath);
        if (!hasSameSignature(file)) {
            file.delete();
            Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            data = FileProvider.getUriForFile(getActivity(), "com.example.trafficmanager3.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
        // The app's own process ends right after the installer is started, so no code after this
        // line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 安装包须与当前应用包名和签名一致
     */
    private boolean hasSameSignature(File file) {
        // Returns true only when the archive can be parsed, has signatures, declares this app's
        // package name, and its signature array equals the installed app's. Arrays.equals needs
        // the same count and order. If the installed package can't be found, the result is false.
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Binds the header views, builds the menu grid and registers the shortcut listeners. Every
     * listener is this fragment.
     */
    private void initView(View view) {

        weatherIco = view.findViewById(R.id.weather_ico);
        tempWeakwendu = view.findViewById(R.id.temp_weak);
        todayLimit = view.findViewById(R.id.today_limit);
        tomorrowLimit = view.findViewById(R.id.tomorrow_limit);
        limitParent = view.findViewById(R.id.limit_parent);
        limitParent.setOnClickListener(this);
        mRefreshLayout = view.findViewById(R.id.refresh_parent);
        // The order of these entries fixes the grid positions that onItemClick switches on: 0 is
        // report, 7 is the book screen. Adding or moving an entry means updating that switch too.
        List<HomeItemSelect> selectList = new ArrayList<>();
        selectList.add(new HomeItemSelect(R.mipmap.jubao, "违法举报"));
        selectList.add(new HomeItemSelect(R.mipmap.baoliao, "一键爆料"));
        selectList.add(new HomeItemSelect(R.mipmap.shigong, "施工信息"));
        selectList.add(new HomeItemSelect(R.mipmap.daohang, "智能导航"));
        selectList.add(new HomeItemSelect(R.mipmap.zhibo, "路况直播"));
        selectList.add(new HomeItemSelect(R.mipmap.huancheng, "出行换乘"));
        selectList.add(new HomeItemSelect(R.mipmap.xuexi, "驾考学习"));
        selectList.add(new HomeItemSelect(R.mipmap.chuxingtushu, "出行路书"));
        HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(getContext(), selectList);
        GridView grid = view.findViewById(R.id.home_menu_grid);
        grid.setAdapter(homeMenuAdapter);
        grid.setOnItemClickListener(this);
        // A pull on the refresh layout calls onRefresh, which reruns initData.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        view.findViewById(R.id.tv_jzcf).setOnClickListener(this);//缴纳罚款
        view.findViewById(R.id.tv_cjjf).setOnClickListener(this);//一键查积分
        view.findViewById(R.id.tv_wzcx).setOnClickListener(this);//违章查询
        view.findViewById(R.id.tv_gslk).setOnClickListener(this);//高速路况
        view.findViewById(R.id.tv_weChat_mini_program).setOnClickListener(this);// 微信小程序
        view.findViewById(R.id.tv_real_time_traffic).setOnClickListener(this);// 实时动态路况
        // Shown or hidden by the car-list result in initData; its click shares a branch with the
        // mini-program shortcut.
        relAddCar = view.findViewById(R.id.rel_add_car);
        relAddCar.setOnClickListener(this);
    }

    private void initData() {
        // The cast needs the host to be MainActivity, or a ClassCastException is thrown.
        mActivity = (MainActivity) getActivity();
        // Stored weather is shown before any network call. Only the first row is used, and an
        // empty table leaves the views unchanged until the fetch returns.
        List<WeatherInfo> list = DBHelper.getInstance().getSession().getWeatherInfoDao().loadAll();
        if (list.size() != 0){
            inflateWeather(list.get(0));
        }
        NetManager.getInstance().getWeatherInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                // The spinner is stopped before the detached check, so a pull-to-refresh never
                // leaves it spinning.
                mRefreshLayout.setRefreshing(false);
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    WeatherInfo weatherInfo = Utils.cast(data);
                    inflateWeather(weatherInfo);
                    // The stored weather rows are replaced only after a successful fetch has been
                    // displayed.
                    DBHelper.getInstance().getSession().getWeatherInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getWeatherInfoDao().insert(weatherInfo);
                } else {
                    // Any non-success code shows a timeout dialog; its listener closes it only
                    // when confirm is true.
                    new CommomDialog(((FragmentActivity) getContext()), R.style.dialog, "网络超时！",
                            new CommomDialog.OnCloseListener() {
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

        Log.e("================", "我的车辆");
        mActivity = (MainActivity) getActivity();
        Log.e("================", "我的车辆token" + (ConfigUtils.getUserToken(getContext()) != null ? "***" : "null"));

        // Runs in parallel with the weather fetch. Both callbacks stop the refresh spinner, so it
        // stops as soon as the first one returns.
        NetManager.getInstance().getCards(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                mRefreshLayout.setRefreshing(false);
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    mDatas = Utils.cast(data);
                    // On success the stored car rows are cleared. An empty list shows the add-car
                    // panel and any other list hides it; on failure the panel keeps its current
                    // visibility.
                    DBHelper.getInstance().getSession().getCarsDao().deleteAll();
                    if (mDatas.size() == 0) {
                        relAddCar.setVisibility(View.VISIBLE);
                    }else {
                        relAddCar.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Fills the header from one WeatherInfo. For example, lowest 3, max 12 and weather 晴 give
     * "3~12℃ 晴"; the tomorrow rule gets a fixed prefix and today's rule is shown as is.
     */
    private void inflateWeather(WeatherInfo info) {
        String tempWeaktext = info.getLowestTemp()
                + "~" + info.getMaxTemp() + "℃";
        String tempWeakWendutext = tempWeaktext + " " + info.getWeather();
        tempWeakwendu.setText(tempWeakWendutext);
        String todayLimittext = info.getTodayRule();
        todayLimit.setText(todayLimittext);
        String tomorrowLimittext = "明日限行：" + info.getTomorrowRule();
        tomorrowLimit.setText(tomorrowLimittext);
        // The icon checks are separate ifs over six disjoint sets of weather descriptions, so at
        // most one background is set. A description in none of the sets leaves the previous icon
        // in place.
        if (info.getWeather().equals("晴")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.qingtian, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("多云") || info.getWeather().equals("阴") || info.getWeather().equals("晴转多云")
                || info.getWeather().equals("多云转晴") || info.getWeather().equals("阴转多云")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.duoyun, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("大雨转暴雨") || info.getWeather().equals("雷阵雨") || info.getWeather().equals("雷阵雨伴冰雹")
                || info.getWeather().equals("特大暴雨") || info.getWeather().equals("小雨") || info.getWeather().equals("小雨转中雨")
                || info.getWeather().equals("中雨") || info.getWeather().equals("中雨转大雨") || info.getWeather().equals("阴转小雨")
                || info.getWeather().equals("小雨转阴")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.yu, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("霾") || info.getWeather().equals("霾转雾") || info.getWeather().equals("雾")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.wu, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("大雪") || info.getWeather().equals("大雪转暴雪") || info.getWeather().equals("小雪")
                || info.getWeather().equals("小雪转中雪") || info.getWeather().equals("雨夹雪") || info.getWeather().equals("阵雪")
                || info.getWeather().equals("中雪") || info.getWeather().equals("中雪转大雪")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.xue, null);
            weatherIco.setBackground(drawable);
        }
        if (info.getWeather().equals("浮尘") || info.getWeather().equals("强沙尘暴") || info.getWeather().equals("沙尘")
                || info.getWeather().equals("沙尘暴") || info.getWeather().equals("扬沙")) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.shachen, null);
            weatherIco.setBackground(drawable);
        }
    }

    /**
     * Reruns the whole of initData: shows the stored weather again, then fetches weather and cars.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onClick(View view) {
        // Shortcut buttons. The restriction panel, highway web page and live-traffic map open
        // without login; the other buttons first need mActivity.checkLogin to return true.
        switch (view.getId()) {
            case R.id.limit_parent://限行
                startActivity(new Intent(getContext(), LimitListActivity.class));
                break;
            case R.id.tv_jzcf://缴罚款
                if (mActivity.checkLogin()) {
                    // Opens the driver list only after a successful driver fetch; a failed fetch
                    // gives the user nothing.
                    NetManager.getInstance().getDriver(new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                mData = Utils.cast(data);
                                Intent intent = new Intent(getContext(), MyDriversNewActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_cjjf://一键查积分
                if (mActivity.checkLogin()) {

                    // Starts a chain: verification check, then a local user check, then the
                    // driver-info fetch, then the agreement screen.
                    needVerified();//  实名认证

                }
                break;
            case R.id.tv_wzcx://违章查询
                if (mActivity.checkLogin()) {
                    // Same pattern as the driver case: the cars screen opens only on a successful
                    // fetch.
                    NetManager.getInstance().getCards(new NetManager.RequestCallback() {
                        @Override
                        public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                            if (getActivity() == null) {
                                return;
                            }
                            if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                mData = Utils.cast(data);
                                Intent intent = new Intent(getContext(), MyCarsNewActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_gslk://高速路况
                // Web view with a fixed title and URL passed as extras; no login needed.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("INTENT_WEB_TITLE", getString(R.string.traffic_conditions));
                intent.putExtra("INTENT_WEB_LOAD_URL", "https://m.weibo.cn/u/2085794347");
                startActivity(intent);
                break;
            // Falls through, so the add-car panel and the mini-program button do the same thing.
            case R.id.rel_add_car:// 跳转微信小程序
            case R.id.tv_weChat_mini_program:
                if (mActivity.checkLogin()) {
                    WeChatMiniProgramUtil.JumpOneWayMiniProgram(getContext(), "pages/index/index.html");
                }
                break;
            case R.id.tv_real_time_traffic://实时路况地图
                startActivity(new Intent(getContext(), NaviPlanActivity.class));
                break;
        }
    }

    //    用于判断是否实名  实名才能进行罚款支付
    private void needVerified() {
        // A success code goes on to rulingPay. Any other code sends the user to the verification
        // registration screen.
        NetManager.getInstance().yldriver(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    rulingPay();

                } else {
                    Intent intent = new Intent(getContext(), VerifiedRegisteredNewActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    //判断未支付 罚款支付
    private void rulingPay() {
        // An empty local user table sends the user to login without a network call.
        if (DBHelper.getInstance().getSession().getUserInfoDao().loadAll().size() == 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            Loading.getInstance().loading(getActivity());//开启加载框
            NetManager.getInstance().getMyDrive(new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... args) {
                    Loading.getInstance().remove();//关闭加载框
                    if (getActivity() == null) {
                        return;
                    }
                    if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        // The reply is converted with toString and parsed; a null parse result
                        // only shows a toast. Error codes other than success do nothing beyond
                        // removing the overlay.
                        MyDriveBean bankCard = GsonUtils.fromJson(data.toString(), MyDriveBean.class);
                        if (bankCard != null) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("INTENT_WEB_TITLE", getString(R.string.break_rule_payment));
                            intent.putExtra("INTENT_WEB_MODEL", true);

                            // The web-view intent is not started here. It travels as the INTENT
                            // extra of the agreement screen, along with four driver fields taken
                            // from the parsed reply.
                            Intent intentWeb = new Intent(getContext(), AgreementActivity.class);
                            intentWeb.putExtra("INTENT", intent);
                            intentWeb.putExtra("idCard", bankCard.getJszNum());
                            intentWeb.putExtra("fileNum", bankCard.getFileNum());
                            intentWeb.putExtra("name", bankCard.getDriverName());
                            intentWeb.putExtra("idBack", bankCard.getBankCard());

                            startActivity(intentWeb);
                        } else {
                            ToastUtil.showToast("获取驾驶人信息失败");
                        }
                    }
                }
            });
        }
    }


    //判断是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact match with one fixed package name. A null
        // list or no match returns false. Being static, it needs only a Context.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the order of the list built in initView. Positions 0, 1 and 6 need
        // login; the others open their screen directly.
        switch (position) {
            case 0:
                if (mActivity.checkLogin()) {
                    startActivity(new Intent(getContext(), ReportActivity.class));
                }
                break;
            case 1:
                if (mActivity.checkLogin()) {
                    startActivity(new Intent(getContext(), TakePhotoActivity.class));
                }
                break;
            case 2:
                startActivity(new Intent(getContext(), BuildInfoActivity.class));
                break;
            case 3:
                startActivity(new Intent(getContext(), NaviPlanActivity.class));
                break;
            case 4:
                startActivity(new Intent(getContext(), TrafficBroadcastActivity.class));
                break;
            case 5:
                startActivity(new Intent(getContext(), RoutePlanActivity.class));
                break;
            case 6:
                if (mActivity.checkLogin()) {
                    Loading.getInstance().loading(getActivity());//开启加载框
                    KJHttp kjHttp = new KJHttp();
                    // Posts with empty parameters to learn whether the study feature is on; the
                    // loading overlay is removed on both success and failure.
                    kjHttp.post("https://api.trafficapp.example:18080/newLlt/ifUser", new HttpParams(), new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            Loading.getInstance().remove();//关闭加载框
                            if (getActivity() == null) {
                                return;
                            }
                            IfUserQiyong ifUserQiyong = GsonUtils.fromJson(t.toString(), IfUserQiyong.class);

                            KJLoger.debug("study:" + ifUserQiyong.getIfUser().getStudy());//1启用,2未启用
                            // A study flag of "1" opens the learning page in a web view, with the
                            // stored phone number appended as a query parameter and back
                            // navigation turned on. "2" shows a coming-soon toast, and any other
                            // value does nothing.
                            if (ifUserQiyong.getIfUser().getStudy().equals("1")) {//1启用,2未启用
                                String phone = ConfigUtils.getUserPhone(getContext());
                                String url = "https://mobile.trafficapp.example/index.php/Newmobile/Llt/driveLearn?phone=" + phone;
                                Intent intent = new Intent(getContext(), WebViewActivity.class);
                                intent.putExtra("INTENT_WEB_LOAD_URL", url);
                                intent.putExtra("INTENT_WEB_TITLE", getString(R.string.traffic_learn));
                                intent.putExtra("INTENT_GO_BACK", true);
                                startActivity(intent);
                            }
                            if (ifUserQiyong.getIfUser().getStudy().equals("2")) {
                                ToastUtil.showToast("敬请期待");
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            Loading.getInstance().remove();//关闭加载框
                        }
                    });


                }
                break;
            case 7:
                startActivity(new Intent(getContext(), TrafficBookActivity.class));
                break;
        }
    }
}
