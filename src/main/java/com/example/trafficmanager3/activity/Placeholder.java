package com.example.trafficmanager3.activity;

import android.app.Activity;
import android.view.View;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.views.TitleView;

/**
 * The shared look of a screen whose own issue has not come yet: its title in a TitleView whose
 * back finishes it.
 */
final class Placeholder {

    static void show(final Activity activity, String title) {
        activity.setContentView(R.layout.activity_placeholder);
        TitleView titleView = (TitleView) activity.findViewById(R.id.title_view);
        titleView.setTitle(title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
