package com.example.trafficmanager3.activity;

import android.os.Bundle;

/**
 * Placeholder: shows its title until the screen's own issue writes it.
 */
public class TakePhotoActivity extends BaseActivity {

    /**
     * Hands back the path of a picked or captured picture.
     */
    public interface OnSelectListener {
        void onResult(String path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Placeholder.show(this, "一键爆料");
    }

    @Override
    public void initData() {
    }
}
