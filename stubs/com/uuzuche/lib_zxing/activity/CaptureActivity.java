/*
 * Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing), the camera QR scanner, which
 * needs a device: a plain screen saying so. A run or a test hands the caller the scan result
 * (CodeUtils' extras) as the scanner would.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("扫描二维码需要摄像头");
        setContentView(text);
    }
}
