/*
 * Keeps one ProgressDialog for the app. loading closes any open one, then shows a new dialog with
 * the loading text that outside taps do not close. remove dismisses it and drops the reference.
 */
package com.example.trafficmanager3.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.example.trafficmanager3.R;

/**
 * One progress dialog for the whole app: loading shows it over the given screen, remove closes it.
 */
public class Loading {
    private static final Loading INSTANCE = new Loading();
    private ProgressDialog dialog;

    public static Loading getInstance() {
        return INSTANCE;
    }

    /**
     * A dialog still open from an earlier call is closed first, so at most one is shown.
     */
    public void loading(Context context) {
        remove();
        // Showing a dialog over a finishing activity can fail, so nothing is shown; dialog stays
        // null from the remove above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading_text));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void remove() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
