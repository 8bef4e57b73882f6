/*
 * Sets up the title bar through WebViewActivity.showTitle. It then fills the name view from the
 * app_name resource and the version view with a fixed prefix plus the version name that Utils
 * reads for this context.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.utils.Utils;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        WebViewActivity.showTitle(this, "关于我们");
        initData();
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.about_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText("版本号：" + Utils.getVersionName(this));
    }
}
