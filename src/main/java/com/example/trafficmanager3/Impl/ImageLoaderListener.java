/*
 * Adapts the image loader's four-callback listener to one abstract onComplete. A finished load
 * passes its bitmap through, while a failure and a cancellation both pass null, so a subclass can
 * tell success only by a non-null bitmap. The start callback does nothing.
 */
package com.example.trafficmanager3.Impl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading listener reduced to one callback: onComplete gets the picture, or null when
 * loading failed or was cancelled.
 */
public abstract class ImageLoaderListener implements ImageLoadingListener {

    public abstract void onComplete(String imageUri, View view, Bitmap loadedImage);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The FailReason is dropped, so onComplete cannot tell a failure from a cancellation.
        onComplete(imageUri, view, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onComplete(imageUri, view, null);
    }
}
