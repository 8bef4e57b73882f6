/*
 * Two image helpers for Universal Image Loader: shared display options, and the address of a copy
 * of a picture resized by the server.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtils {

    /**
     * Options for pictures in lists and popups: cached in memory and on disk, with the placeholder
     * while loading and when the address is empty or fails.
     */
    public static DisplayImageOptions getListOptions() {
        // Builds a new options object on each call. RGB_565 uses 2 bytes per pixel instead of 4,
        // so a 100x100 picture takes 20,000 bytes instead of 40,000, and any transparency is lost.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_placeholder)
                .showImageForEmptyUri(R.drawable.img_placeholder)
                .showImageOnFail(R.drawable.img_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Address of a picture scaled by the server's image service (NetConstants.IMAGE_INPUT_STREAM)
     * to width x height px, cut to that size when cut is set. An empty picture address is returned
     * as it is, which the image loader treats as no picture.
     */
    public static String getImageBySimple(Context context, String imgUrl, int width, int height, boolean cut) {
        if (TextUtils.isEmpty(imgUrl)) {
            return imgUrl;
        }
        // Uri.encode keeps the picture address's own ? and & from splitting the outer query. For
        // a.jpg at 200x100 with cut set, the result ends in
        // ?imgUrl=a.jpg&width=200&height=100&cut=true.
        return NetConstants.IMAGE_INPUT_STREAM + "?imgUrl=" + Uri.encode(imgUrl)
                + "&width=" + width + "&height=" + height + "&cut=" + cut;
    }
}
