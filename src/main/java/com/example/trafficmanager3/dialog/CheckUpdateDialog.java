/*
 * Reuses the CheckGPSDialog notice and overrides only its message and its button text, so the
 * layout, the buttons and the listener handling all come from the parent.
 */
package com.example.trafficmanager3.dialog;

import android.content.Context;

import com.example.trafficmanager3.R;

/**
 * The GPS notice's shape for a new version: names the version, one button to update.
 */
public class CheckUpdateDialog extends CheckGPSDialog {
    private final String version;

    public CheckUpdateDialog(Context context, String version, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
        this.version = version;
    }

    @Override
    protected String getMessage() {
        // version is the format argument of update_found_message and is read each time the text is
        // built.
        return getContext().getString(R.string.update_found_message, version);
    }

    @Override
    protected String getButtonText() {
        return getContext().getString(R.string.update_now);
    }
}
