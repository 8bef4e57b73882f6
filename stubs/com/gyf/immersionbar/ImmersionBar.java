/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar), served only on AndroidX, which clashes with the
 * support library here: init() makes the activity's status bar translucent.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
