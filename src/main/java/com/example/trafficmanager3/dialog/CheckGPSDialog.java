/*
 * Shows a one-button notice built on CommomDialog with the dialog_notice layout, filling the
 * message and button text from string resources once the base dialog has been created.
 */
package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Notice with a heading (the content given), a message and one button: the GPS is off, open the
 * settings. The button hands the dialog to the listener and then dismisses it.
 */
public class CheckGPSDialog extends CommomDialog {

    public CheckGPSDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener, R.layout.dialog_notice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.dialog_message)).setText(getMessage());
        ((TextView) findViewById(R.id.dialog_confirm)).setText(getButtonText());
    }

    /**
     * Protected, so a subclass can reuse the same layout and click handling with other text.
     */
    protected String getMessage() {
        return getContext().getString(R.string.gps_closed_message);
    }

    protected String getButtonText() {
        return getContext().getString(R.string.gps_open_settings);
    }

    @Override
    public void onClick(View v) {
        // Because super.onClick runs before dismiss, the listener is called while the dialog is
        // still showing. Any click routed here then closes it.
        super.onClick(v);
        dismiss();
    }
}
