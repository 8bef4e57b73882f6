/*
 * Builds a tip from a photo, an address, a chosen kind and an optional free text. It uploads the
 * photo through PhotoPicker, then sends the tip with the uploaded URL. The kind is held as the
 * dialog's zero-based index and sent one higher. onActivityResult is forwarded so the picker can
 * complete the capture or pick it started.
 */
package com.example.trafficmanager3.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.PhotoPicker;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.LineLayout;
import com.example.trafficmanager3.views.TitleView;

import java.util.Collections;

/**
 * One-click tip: a photo (camera or album), the place, the kind (1 to 4, R.array.tip_types) and
 * what is happening, uploaded and sent with takePhoto.
 */
public class TakePhotoActivity extends BaseActivity {

    /**
     * Hands back the path of a picked or captured picture.
     */
    public interface OnSelectListener {
        void onResult(String path);
    }

    private final PhotoPicker mPicker = new PhotoPicker(this);
    private LineLayout mAddress;
    private EditText mSituation;
    /**
     * Local path of the picture; null until one is picked, which blocks submit.
     */
    private String mPhoto;
    /**
     * Zero-based index into tip_types. Its default of 0 matches the first entry shown at start.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(v -> finish());
        mAddress = findViewById(R.id.tip_address);
        mSituation = findViewById(R.id.tip_situation);
        final LineLayout type = findViewById(R.id.tip_type);
        final String[] types = getResources().getStringArray(R.array.tip_types);
        // The first kind is shown at start so the label agrees with mType's default.
        type.setEditText(types[0]);
        // Choosing an item stores its index and shows its label; dismissing the dialog keeps the
        // previous kind.
        type.setOnClickListener(() -> new AlertDialog.Builder(this).setItems(types, (dialog, which) -> {
            mType = which;
            type.setEditText(types[which]);
        }).show());
        final ImageView photo = findViewById(R.id.tip_photo);
        photo.setOnClickListener(v -> mPicker.show(path -> {
            mPhoto = path;
            PhotoPicker.preview(photo, path);
        }));
        findViewById(R.id.tip_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initData() {
    }

    private void submit() {
        final String address = mAddress.getEditText();
        // The photo is checked before the address, so when both are missing only tip_no_photo
        // appears.
        if (mPhoto == null) {
            ToastUtil.showToast(getString(R.string.tip_no_photo));
            return;
        }
        if (address.isEmpty()) {
            ToastUtil.showToast(getString(R.string.tip_no_address));
            return;
        }
        Loading.getInstance().loading(this);
        mPicker.upload(Collections.singletonList(mPhoto), urls -> NetManager.getInstance().takePhoto(urls.get(0),
                address, mSituation.getText().toString().trim(), mType + 1, (errorCode, result, params) -> {
                    Loading.getInstance().remove();
                    if (errorCode == NetErrorCode.ERROR_SUCCESS) {
                        ToastUtil.showToast(getString(R.string.tip_success));
                        finish();
                    } else {
                        // ERROR_UNKNOWN shows tip_failed; every other failure shows the network
                        // message.
                        ToastUtil.showToast(getString(errorCode == NetErrorCode.ERROR_UNKNOWN ? R.string.tip_failed : R.string.company_net_error));
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPicker.onActivityResult(requestCode, resultCode, data);
    }
}
