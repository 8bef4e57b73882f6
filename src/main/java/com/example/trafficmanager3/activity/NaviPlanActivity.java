/*
 * Shows a map that either plans a driving route or shows real-time traffic points, depending on
 * the launch extras. When the intent carries a nonzero latitude and longitude, startNavi gets one
 * location fix and asks the shared AMapNavi instance for a fastest-time drive route from there. On
 * success, onCalculateRouteSuccess opens NaviActivity and closes this screen. Otherwise a network
 * request returns RealTime records, and each becomes a marker whose click opens a popup with its
 * title and an image. The search popup runs a keyword POI search, and picking a result calls the
 * same startNavi.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.LocationUtils;
import com.example.trafficmanager3.utils.TTSController;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.SearchPopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own marker-click listener and navigation listener; only the route-calculation
 * callbacks do any work.
 */
public class NaviPlanActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMapNaviListener {
    private MapView mMapView;
    private AMap aMap;
    private List<RealTime> mData;
    /**
     * Filled by addPoint so onMarkerClick can turn a clicked Marker back into its record; it is
     * null until addPoint runs.
     */
    private HashMap<Marker, RealTime> mMarker2RealTime;
    /**
     * Anchor view for every Snackbar and popup here, and the view handed back by getParentView.
     */
    private View mParent;

    /**
     * Shared navigation instance obtained in initView; route results come back to this activity
     * through the listener callbacks below.
     */
    private AMapNavi aMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图控件引用
        setContentView(R.layout.activity_real_time_traffic);
        mMapView = findViewById(R.id.map_view);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // initView must run before initData, because startNavi uses aMapNavi and mParent, which
        // initView sets.
        initView();
        initData();
    }


    @Override
    public void initData() {
        // Missing extras default to 0, so a plain launch takes the traffic-marker branch.
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        // Both values must be nonzero; for example latitude 0 with longitude 117.2 still goes to
        // the else branch.
        if(latitude != 0 && longitude != 0) {
            startNavi(latitude, longitude);
        } else {
            NetManager.getInstance().getRealTime(new NetManager.RequestCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... msg) {
                    // Markers are added only on success; any other error code leaves the map
                    // without markers.
                    if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        mData = Utils.cast(data);
                        addPoint();
                    }
                }
            });
            // Recentres the camera at once, without waiting for the response, and keeps the
            // current zoom level; addPoint makes the same move again after the data arrives.
            CameraUpdate mUpdate = CameraUpdateFactory.changeLatLng(new LatLng(39.136513, 117.210134));
            aMap.moveCamera(mUpdate);
        }
    }

    private void startNavi(final double latitude, final double longitude) {
        // The loading indicator is removed in onError, in the false branch below, or in either
        // route-calculation callback.
        Loading.getInstance().loading(getContext());
        // Each call replaces the previous helper, so onDestroy releases only the most recent one.
        mLocationUtils = new LocationUtils(getContext());
        mLocationUtils.setOnceLocation(true);
        mLocationUtils.startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                // Centres on the fixed position at zoom 15 before route planning starts, so the
                // map shows where the route will begin.
                CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15);
                aMap.moveCamera(mUpdate);
                NaviLatLng startLatLng = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                List<NaviLatLng> startList = new ArrayList<>();
                startList.add(startLatLng);
                NaviLatLng endLatLng = new NaviLatLng(latitude, longitude);
                List<NaviLatLng> endList = new ArrayList<>();
                endList.add(endLatLng);
                // Stops any guidance already running on the shared instance before a new
                // calculation replaces its route.
                aMapNavi.stopNavi();
                // A false return is handled here. A true return leaves the result to
                // onCalculateRouteSuccess or onCalculateRouteFailure. Passing null means no
                // waypoints.
                if (!aMapNavi.calculateDriveRoute(startList, endList, null, AMapNavi.DrivingFastestTime)) {
                    Loading.getInstance().remove();
                    Snackbar.make(mParent, "路径规划失败！", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int errorCode, String s, String locationDetail) {
                Loading.getInstance().remove();
                Snackbar.make(mParent, "定位失败，请稍后重试！", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private LocationUtils mLocationUtils;

    /**
     * Places one draggable marker per record. getWd feeds the latitude and getJd the longitude,
     * and a null in either becomes 0.
     */
    private void addPoint() {
        mMarker2RealTime = new HashMap<>();
        for (RealTime realTime : mData) {
            LatLng latLng = new LatLng(realTime.getWd() == null ? 0 : realTime.getWd().doubleValue(),
                    realTime.getJd() == null ? 0 : realTime.getJd().doubleValue());
            MarkerOptions mOptions = new MarkerOptions();
            mOptions.position(latLng);
            mOptions.draggable(true);
            // The icon bitmap is decoded again for every record.
            mOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_location)));
            Marker marker = aMap.addMarker(mOptions);
            // Keyed by the Marker object returned from addMarker, which is the same object
            // onMarkerClick later receives.
            mMarker2RealTime.put(marker, realTime);
        }
        CameraUpdate mUpdate = CameraUpdateFactory.changeLatLng(new LatLng(39.136513, 117.210134));
        aMap.moveCamera(mUpdate);
    }

    private void initView() {
        findViewById(R.id.real_time_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchPopup();
            }
        });
        // Hides the crossing views in this layout; no code in this class fills them.
        findViewById(R.id.crossing_scene).setVisibility(View.GONE);
        findViewById(R.id.crossing_list).setVisibility(View.GONE);
        mParent = findViewById(R.id.real_time_parent);
        aMap.setOnMarkerClickListener(this);

        // The speech controller is registered as a second listener below, so navigation events
        // reach both it and this activity.
        TTSController mTtsManager = TTSController.getInstance(this);// 初始化语音模块
        mTtsManager.init();
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.setAMapNaviListener(this);//导航状态、诱导信息等回调
        aMapNavi.setAMapNaviListener(mTtsManager);//导航播报相关回调
        // Sets the speed used for simulated navigation; this class never starts a simulation
        // itself.
        aMapNavi.setEmulatorNaviSpeed(150);
    }

    private void showSearchPopup() {
        new SearchPopup(getContext(), mParent) {
            // Maps result titles to POI items so a clicked title can be resolved to coordinates. A
            // later item with the same title overwrites an earlier one.
            private HashMap<String, PoiItem> maps = new HashMap<>();

            @Override
            public List<String> getShowData(String tip, final SearchDataListener listener) {
                // Searches by keyword alone, with empty category and city arguments.
                PoiSearch.Query query = new PoiSearch.Query(tip, "", "");
                PoiSearch poiSearch = null;
                try {
                    poiSearch = new PoiSearch(NaviPlanActivity.this.getContext(), query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // Only result code 1000 produces a list; any other code leaves the popup's
                        // previous list shown.
                        if (i == 1000) {
                            List<String> results = new ArrayList<>();
                            // Cleared before each refill, so titles from an earlier search no
                            // longer resolve.
                            maps.clear();
                            for (PoiItem item : poiResult.getPois()) {
                                results.add(item.getTitle());
                                maps.put(item.getTitle(), item);
                            }
                            listener.showData(results);
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
                poiSearch.searchPOIAsyn();
                // Returns an empty list right away; the real titles arrive later through
                // listener.showData when the asynchronous search completes.
                return new ArrayList<>();
            }

            @Override
            public void onItemClickListener(int position, String title) {
                // Resolves the clicked title through the map filled by the latest search and plans
                // a route to that POI.
                PoiItem item = maps.get(title);
                NaviPlanActivity.this.startNavi(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            }
        }.show();
    }

    /**
     * Builds a full-screen popup for one traffic record, with fade and slide-in animations.
     */
    private void showRealTrafficPopup(final RealTime realTime) {
        View view = View.inflate(getContext(), R.layout.include_real_time_traffic_popup, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Fades the whole popup from transparent to opaque over 300 ms.
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
        mAlphaAnimation.setDuration(300);
        view.startAnimation(mAlphaAnimation);
        ImageView mImageView = view.findViewById(R.id.real_time_img);
        TextView mTextView = view.findViewById(R.id.real_time_title);
        View mAnimationView = view.findViewById(R.id.animation_show);
        // A click anywhere on the content dismisses the popup, as does a touch outside it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mTextView.setText(realTime.getPosition());
        // The record's position text is both the popup title and the Name parameter of the image
        // request.
        String imgUrl = "https://traffic.example/PalmViolationInfo/getViewPic.do?Name=" + realTime.getPosition() + "&size=3";
        ImageLoader.getInstance().displayImage(imgUrl, mImageView, ImageUtils.getListOptions());
        // Moves the inner view from one parent height below its place up to its final position
        // over 500 ms.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        mTranslateAnimation.setDuration(500);
        mAnimationView.startAnimation(mTranslateAnimation);
        mPopupWindow.setContentView(view);
        // The translucent black background dims the map behind the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // NO_GRAVITY at offset 0,0 places the full-size window at the parent's top-left corner,
        // covering it.
        mPopupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // Only this screen leaves the shared navigation: NaviActivity, started from here, still
        // guides on it and destroys it.
        aMapNavi.removeAMapNaviListener(this);
        // Null when startNavi never ran, for example on the traffic-marker branch with no search
        // selection.
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers outside the map, or any click before addPoint has run, open no popup. Returning
        // false lets the map apply its default marker-click handling as well.
        if (mMarker2RealTime.containsKey(marker)) {
            RealTime realTime = mMarker2RealTime.get(marker);
            showRealTrafficPopup(realTime);
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View getParentView() {
        return mParent;
    }

    @Override
    public String[] getNeedPermission() {
        return new String[]{
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.READ_LOGS,
                Manifest.permission.CALL_PHONE
        };
    }

    @Override
    public String getRequestPermissionRationale() {
        return getString(R.string.permission_write_read_rationale);
    }

    /**
     * These listener callbacks are left empty; this screen only plans routes, so only the two
     * route-calculation callbacks act.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * The calculated route stays on the shared AMapNavi instance for NaviActivity. Calling finish
     * here then leads to onDestroy, which removes this listener.
     */
    @Override
    public void onCalculateRouteSuccess() {
        Loading.getInstance().remove();
        startActivity(new Intent(getContext(), NaviActivity.class));
        finish();
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // On failure the screen stays open, so the user can search again or go back.
        Loading.getInstance().remove();
        Snackbar.make(mParent, "路径规划失败！", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }
}
