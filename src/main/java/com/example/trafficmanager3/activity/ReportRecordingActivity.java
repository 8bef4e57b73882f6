package com.example.trafficmanager3.activity;

import android.os.Bundle;

/**
 * Placeholder: shows its title until the screen's own issue writes it.
 */
public class ReportRecordingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Placeholder.show(this, "举报记录");
    }

    @Override
    public void initData() {
    }
}
