package com.example.trafficmanager3.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.widget.RadioGroup;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.fragment.HomeFragment;
import com.example.trafficmanager3.fragment.TrafficReportFragment;
import com.example.trafficmanager3.fragment.UserCenterFragment;
import com.example.trafficmanager3.fragment.UserCenterNewFragment;
import com.example.trafficmanager3.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: a tab bar over the home, report and the two profile tabs, and the picture picker
 * the profile tabs use for the avatar.
 */
public class MainActivity extends BaseActivity {
    /**
     * Request codes: 0 is the login that the profile tabs start from this activity.
     */
    private static final int REQUEST_LOGIN = 0, REQUEST_CAMERA = 1, REQUEST_ALBUM = 2, REQUEST_CROP = 3;
    private static final int[] TABS = {R.id.tab_home, R.id.tab_report, R.id.tab_user, R.id.tab_user_new};
    private RadioGroup mTabs;
    private boolean mClip;
    private TakePhotoActivity.OnSelectListener mSelectListener;
    /**
     * The file the camera or the crop writes to.
     */
    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        replaceMain();
    }

    /**
     * After a login: the home tab reloads and the profile tabs show the new user.
     */
    @Override
    public void initData() {
        Fragment home = tab(0), user = tab(2), userNew = tab(3);
        if (home != null && home.getView() != null) {
            ((HomeFragment) home).onRefresh();
        }
        if (user != null && user.getView() != null) {
            ((UserCenterFragment) user).initData();
        }
        if (userNew != null && userNew.getView() != null) {
            ((UserCenterNewFragment) userNew).initData();
        }
    }

    private Fragment tab(int index) {
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = tab(i);
            if (i != index) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                fragment = i == 0 ? new HomeFragment() : i == 1 ? new TrafficReportFragment()
                        : i == 2 ? new UserCenterFragment() : new UserCenterNewFragment();
                transaction.add(R.id.main_content, fragment, "tab" + i);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Shows the home tab.
     */
    public void replaceMain() {
        mTabs.check(R.id.tab_home);
    }

    /**
     * Drops the profile tabs, so they are built again for the next user.
     */
    public void removeUserFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 2; i < TABS.length; i++) {
            if (tab(i) != null) {
                transaction.remove(tab(i));
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Whether a picked picture is cropped (square) before it is handed on.
     */
    public void setClip(boolean clip) {
        mClip = clip;
    }

    /**
     * Offers the camera or the album; the listener gets the picture's file path.
     */
    public void showDialog(TakePhotoActivity.OnSelectListener listener) {
        mSelectListener = listener;
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mPhoto = newImageFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mPhoto));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOGIN) {
            initData();
        } else if (requestCode == REQUEST_CAMERA) {
            picked(mPhoto);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            File file = newImageFile();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                ToastUtil.showToast("读取图片失败");
                return;
            }
            picked(file);
        } else if (requestCode == REQUEST_CROP) {
            mSelectListener.onResult(mPhoto.getAbsolutePath());
        }
    }

    /**
     * Crops the picture first when clip is set (and a crop screen exists), else hands it on.
     */
    private void picked(File file) {
        if (mClip) {
            mPhoto = newImageFile();
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(uriOf(file), "image/*");
            crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                    .putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(mPhoto));
            crop.setClipData(ClipData.newRawUri(null, uriOf(mPhoto)));
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(crop, REQUEST_CROP);
                return;
            } catch (ActivityNotFoundException e) {
                // No crop screen on this device: the picture goes on uncropped.
            }
        }
        mSelectListener.onResult(file.getAbsolutePath());
    }

    private File newImageFile() {
        File dir = new File(getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(this, "com.example.trafficmanager3.provider", file);
    }
}
