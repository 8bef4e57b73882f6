/*
 * Runs a picture pick through other apps' activities: show or camera starts one for a result, the
 * screen forwards onActivityResult, and picked either starts a crop or reports the file path. The
 * camera and the crop write into new files in the cache's images folder, reached through
 * FileProvider URIs; album pictures are first copied into such a file. The listener and photo
 * fields carry state from the start to the result, so the result must reach the same instance.
 * upload and preview are separate helpers for the chosen paths.
 */
package com.example.trafficmanager3.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The picture picker of a screen: the camera or the album (show), or the camera alone (camera),
 * cropped square first when clip is set; the listener gets the picture's file path. The screen
 * hands its onActivityResult on; request codes 1 to 3 are the picker's.
 */
public class PhotoPicker {
    /**
     * Other request codes fall through every branch of onActivityResult and are ignored.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_ALBUM = 2, REQUEST_CROP = 3;
    private final Activity activity;
    private boolean clip;
    private TakePhotoActivity.OnSelectListener listener;
    /**
     * The file the camera or the crop writes to.
     */
    private File photo;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    /**
     * Offers the camera or the album.
     */
    public void show(final TakePhotoActivity.OnSelectListener listener) {
        String[] items = {activity.getString(R.string.company_pick_photo), activity.getString(R.string.company_pick_album)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            if (which == 0) {
                camera(listener);
            } else {
                this.listener = listener;
                // The picked content URI comes back in the result's data.
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
            }
        }).show();
    }

    /**
     * Starts the camera app, which writes the picture to the file given as EXTRA_OUTPUT.
     */
    public void camera(TakePhotoActivity.OnSelectListener listener) {
        this.listener = listener;
        photo = newImageFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(photo));
        // The camera app writes through the content URI, so it needs the write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks end here and the listener is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            picked(photo);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // A content URI has no file path, so the album picture is copied into a file of the
            // app's own, for the listener and the crop.
            File file = newImageFile();
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The partly written file is left in the cache and the listener is not called.
                ToastUtil.showToast(activity.getString(R.string.company_read_failed));
                return;
            }
            picked(file);
        } else if (requestCode == REQUEST_CROP) {
            // picked pointed photo at the crop's output file before starting it.
            listener.onResult(photo.getAbsolutePath());
        }
    }

    /**
     * Crops the picture first when clip is set (and a crop screen exists), else hands it on.
     */
    private void picked(File file) {
        if (clip) {
            photo = newImageFile();
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(uriOf(file), "image/*");
            // Asks for a square crop scaled to 300x300, written to the output URI rather than
            // returned in the intent.
            crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                    .putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(photo));
            // ClipData carries the output URI so that the read and write grants reach it too, not
            // only the data URI.
            crop.setClipData(ClipData.newRawUri(null, uriOf(photo)));
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                activity.startActivityForResult(crop, REQUEST_CROP);
                return;
            } catch (ActivityNotFoundException e) {
                // No crop screen on this device: the picture goes on uncropped.
            }
        }
        listener.onResult(file.getAbsolutePath());
    }

    private File newImageFile() {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    private Uri uriOf(File file) {
        // getUriForFile throws IllegalArgumentException unless the app's FileProvider setup for
        // this authority covers the images cache folder.
        return FileProvider.getUriForFile(activity, "com.example.trafficmanager3.provider", file);
    }

    /**
     * Uploads the pictures (the Loading dialog already shown) and hands their URLs on; a failed
     * upload closes the dialog with a toast.
     */
    public void upload(List<String> paths, final OnUploadListener then) {
        NetManager.getInstance().uploadImages(paths, new NetManager.UploadCallback() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object result, String... params) {
                // urls is only read when the code is success, and there an empty list still counts
                // as failure.
                List<String> urls = Utils.cast(result);
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS && !urls.isEmpty()) {
                    then.onUrls(urls);
                } else {
                    Loading.getInstance().remove();
                    ToastUtil.showToast(activity.getString(R.string.company_upload_failed));
                }
            }
        });
    }

    public interface OnUploadListener {
        void onUrls(List<String> urls);
    }

    /**
     * Shows the picture in the view, decoded at about the view's size (96dp).
     */
    public static void preview(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = ScreenUtils.dip2px(view.getContext(), 96);
        // With a 3000x2000 picture and a target of 288 px (96dp at density 3), 2000 / 288 = 6. The
        // decoder rounds that down to the power of two 4 and decodes about 750x500. Pictures
        // smaller than the target give 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / target);
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
