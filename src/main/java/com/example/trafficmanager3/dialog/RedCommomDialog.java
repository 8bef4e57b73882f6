/*
 * Shows the plain CommomDialog and, once the parent's onCreate has built the views, sets the
 * content text to the dialog_warning color.
 */
package com.example.trafficmanager3.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * CommomDialog with its content in red, for warnings.
 */
public class RedCommomDialog extends CommomDialog {

    public RedCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because before setContentView findViewById finds nothing to recolor.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.dialog_content)).setTextColor(getContext().getResources().getColor(R.color.dialog_warning));
    }
}
