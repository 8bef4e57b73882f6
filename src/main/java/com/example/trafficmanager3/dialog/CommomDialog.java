/*
 * Builds a themed Dialog that inflates its layout (dialog_commom unless a subclass passes another)
 * in onCreate, fills in the title and the content there, and sends both buttons to one onClick.
 * Any layout used must hold dialog_content and dialog_confirm, while dialog_title and
 * dialog_cancel may be missing. onCreate runs once, when the dialog is first shown, so setTitle
 * has an effect only before that.
 */
package com.example.trafficmanager3.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Message dialog with a title (setTitle, "提示" by default), the content and confirm / cancel.
 * Confirm hands the dialog to the listener with true and leaves dismissing to it; cancel hands it
 * over with false and then dismisses.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private final String content;
    private final OnCloseListener listener;
    private final int layoutId;
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        this(context, themeResId, content, listener, R.layout.dialog_commom);
    }

    /**
     * Protected so a subclass can pass its own layout, which must keep the same view ids.
     */
    protected CommomDialog(Context context, int themeResId, String content, OnCloseListener listener, int layoutId) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // Only touches outside are blocked; the back key still cancels the dialog without calling
        // the listener.
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(R.id.dialog_title);
        // With no title view, or no title set, the layout's own title text stays.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        View cancel = findViewById(R.id.dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.dialog_confirm;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        // On confirm the dialog stays open until the listener dismisses it, so with a null
        // listener confirm does nothing visible.
        if (!confirm) {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
