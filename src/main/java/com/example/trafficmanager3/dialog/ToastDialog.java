/*
 * Uses CommomDialog's layout and wiring, then hides the cancel button and left-aligns the content,
 * so confirm is the only button left.
 */
package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * CommomDialog with only the confirm button and its content aligned left, for multi-line tips.
 */
public class ToastDialog extends CommomDialog {

    public ToastDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs dialog_cancel in the layout; once it is GONE, only confirm or the back key close
        // the dialog, and only confirm reaches the listener.
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dialog_content)).setGravity(Gravity.START);
    }
}
