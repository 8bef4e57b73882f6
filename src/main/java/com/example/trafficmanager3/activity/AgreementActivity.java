package com.example.trafficmanager3.activity;

import android.os.Bundle;

/**
 * Placeholder: shows its title until the screen's own issue writes it.
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Placeholder.show(this, "缴款协议");
    }

    @Override
    public void initData() {
    }
}
