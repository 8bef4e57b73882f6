/*
 * Builds a violation report. initData chains three calls, each started from the previous call's
 * callback, so the single Loading dialog is removed only when the last one returns; the location
 * fix runs alongside. Picker rows keep the chosen item's code in their tag and show its name.
 * submit reads those tags, uploads the kept photos through PhotoPicker, and passes the returned
 * URLs, padded to three, with the form to reportProblemInfo.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.LocationUtils;
import com.example.trafficmanager3.utils.PhotoPicker;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Violation report: up to three camera photos, the plate, its type (getHplxList), the violation
 * type (getReportDatils, getVidge's default), the place and coordinates of one location fix and
 * the time of the first photo; the photos are uploaded and the report sent with reportProblemInfo.
 * A picker row keeps the chosen item's code as its tag.
 */
public class MyCameraDemo extends BaseActivity {
    /**
     * Formats both the first photo's time and the send time given to reportProblemInfo.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final PhotoPicker mPicker = new PhotoPicker(this);
    /**
     * One slot per photo view. A slot stays null until that view's camera shot returns, and
     * retaking replaces it.
     */
    private final String[] mPhotos = new String[3];
    private LineLayout mPlate, mPlateType, mType, mPlace, mTime;
    private JSONArray mPlateTypes, mTypes;
    private LocationUtils mLocationUtils;
    /**
     * These stay 0 until a fix arrives, and are sent as they stand.
     */
    private double mLongitude, mLatitude;
    private String mDistrict = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_camera);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        mPlate = findViewById(R.id.camera_plate);
        mPlateType = findViewById(R.id.camera_plate_type);
        mType = findViewById(R.id.camera_type);
        mPlace = findViewById(R.id.camera_place);
        mTime = findViewById(R.id.camera_time);
        int[] photos = {R.id.camera_photo1, R.id.camera_photo2, R.id.camera_photo3};
        for (int i = 0; i < photos.length; i++) {
            final int index = i;
            final ImageView photo = findViewById(photos[i]);
            // index and photo are captured for each pass of the loop, so each view fills its own
            // slot.
            photo.setOnClickListener(v -> mPicker.camera(path -> {
                mPhotos[index] = path;
                PhotoPicker.preview(photo, path);
                // Only the first photo to come back sets the time; later photos leave it.
                if (mTime.getEditText().isEmpty()) {
                    mTime.setEditText(TIME.format(new Date()));
                }
            }));
        }
        mPlateType.setOnClickListener(() -> choose(mPlateTypes, mPlateType));
        mType.setOnClickListener(() -> choose(mTypes, mType));
        // The time is the first photo's, not typed.
        mTime.setOnClickListener(() -> {
        });
        findViewById(R.id.camera_submit).setOnClickListener(v -> submit());
        initData();
    }

    @Override
    public String[] getNeedPermission() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating starts again whatever the user granted. locate also runs from initData and
        // replaces any earlier LocationUtils first.
        locate();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        NetManager.getInstance().getHplxList((errorCode, result, params) -> {
            // A failed call leaves null, which choose treats as nothing to pick; otherwise the
            // first plate type becomes the default.
            mPlateTypes = list(errorCode, result);
            if (mPlateTypes != null && !mPlateTypes.isEmpty()) {
                select(mPlateType, mPlateTypes.getJSONObject(0));
            }
            NetManager.getInstance().getReportDatils((errorCode2, result2, params2) -> {
                mTypes = list(errorCode2, result2);
                // getVidge's data object becomes the default violation type.
                NetManager.getInstance().getVidge((errorCode3, result3, params3) -> {
                    Loading.getInstance().remove();
                    if (errorCode3 == NetErrorCode.ERROR_SUCCESS && ((JSONObject) result3).getJSONObject("data") != null) {
                        select(mType, ((JSONObject) result3).getJSONObject("data"));
                    }
                    // One toast covers a failure of any of the three calls.
                    if (mPlateTypes == null || mTypes == null || errorCode3 != NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast(getString(R.string.company_net_error));
                    }
                });
            });
        });
        locate();
    }

    private static JSONArray list(NetErrorCode errorCode, Object result) {
        // On success the result is a JSONObject whose data array holds items with name and code;
        // on failure this returns null.
        return errorCode == NetErrorCode.ERROR_SUCCESS ? ((JSONObject) result).getJSONArray("data") : null;
    }

    private void locate() {
        // The earlier locator is destroyed before a new one starts, so only one runs.
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
        mLocationUtils = new LocationUtils(this);
        mLocationUtils.setOnceLocation(true);
        mLocationUtils.startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation location) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                mDistrict = location.getDistrict();
                // A place already in the field is not overwritten by the fix, but the coordinates
                // and district always are.
                if (mPlace.getEditText().isEmpty()) {
                    mPlace.setEditText(location.getAddress());
                }
            }

            @Override
            public void onError(int errorCode, String info, String detail) {
                // No fix: the place is typed.
            }
        });
    }

    private void choose(final JSONArray items, final LineLayout row) {
        if (items == null) {
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString("name");
        }
        // which indexes names, built in the same order as items, so the picked object matches its
        // label.
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> select(row, items.getJSONObject(which))).show();
    }

    private static void select(LineLayout row, JSONObject item) {
        // submit sends the code kept in the tag; the name is only shown.
        row.setTag(item.getString("code"));
        row.setEditText(item.getString("name"));
    }

    private void submit() {
        final List<String> photos = new ArrayList<>();
        // Empty slots are skipped, so photos 1 and 3 alone upload as a two-item list.
        for (String photo : mPhotos) {
            if (photo != null) {
                photos.add(photo);
            }
        }
        final String plate = mPlate.getEditText();
        if (photos.isEmpty()) {
            ToastUtil.showToast(getString(R.string.camera_no_photo));
            return;
        }
        if (plate.isEmpty()) {
            ToastUtil.showToast(getString(R.string.camera_no_plate));
            return;
        }
        Loading.getInstance().loading(this);
        // For example, with two photos uploaded urls has two entries, and url(urls, 2) gives an
        // empty string for the third slot. A type row's tag is null if no item was ever selected
        // for it.
        mPicker.upload(photos, urls -> NetManager.getInstance().reportProblemInfo(plate, (String) mPlateType.getTag(),
                (String) mType.getTag(), mPlace.getEditText(), mLongitude, mLatitude, url(urls, 0), url(urls, 1), url(urls, 2),
                mTime.getEditText(), TIME.format(new Date()), mDistrict, (errorCode, result, params) -> {
                    Loading.getInstance().remove();
                    // Every reply comes twice: the object as ERROR_SUCCESS, then its status as ERROR_UNKNOWN.
                    if (errorCode == NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast(((JSONObject) result).getString("msg"));
                        if (((JSONObject) result).getIntValue("status") == 1) {
                            finish();
                        }
                    } else if (!(result instanceof Integer)) {
                        // The second delivery carries an Integer status and is ignored; anything
                        // else reaching this branch is a network failure.
                        ToastUtil.showToast(getString(R.string.company_net_error));
                    }
                }));
    }

    private static String url(List<String> urls, int index) {
        return index < urls.size() ? urls.get(index) : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All activity results go to the picker, which is the only source of them here.
        mPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the locator made by the last locate call.
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
    }
}
