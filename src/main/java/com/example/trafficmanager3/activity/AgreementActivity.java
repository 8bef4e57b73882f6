/*
 * Loads the agreement URL into the web view that WebViewActivity.showWeb sets up, and reveals an
 * agree button. The next screen is a whole Intent carried as a parcelable extra, so the caller
 * decides where agreeing leads. This activity only copies the four driver fields across.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.net.NetConstants;

/**
 * The agreement page; agreeing starts the nested "INTENT" extra with the driver's details
 * (DRIVER_EXTRAS, as the caller put them here) and closes this screen.
 */
public class AgreementActivity extends BaseActivity {
    static final String[] DRIVER_EXTRAS = {"idCard", "fileNum", "name", "idBack"};

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = WebViewActivity.showWeb(this, "服务协议");
        View agree = findViewById(R.id.agree);
        agree.setVisibility(View.VISIBLE);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller must put an Intent under INTENT; without it next is null.
                Intent next = getIntent().getParcelableExtra("INTENT");
                for (String key : DRIVER_EXTRAS) {
                    next.putExtra(key, getIntent().getStringExtra(key));
                }
                startActivity(next);
                // Finishing takes the agreement off the back stack, so going back from the next
                // screen does not return here.
                finish();
            }
        });
        initData();
    }

    @Override
    public void initData() {
        mWebView.loadUrl(NetConstants.AGREEMENT);
    }
}
