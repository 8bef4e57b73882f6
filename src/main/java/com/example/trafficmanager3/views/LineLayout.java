/*
 * Inflates a label-plus-field row and fills the label and hint from the XML attributes when built
 * from a layout; the row's methods then fill, type and read the field. setOnClickListener turns
 * the row into a tap-to-choose row.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * A form row: a label (XML attribute lineLabel) and a text field (hint lineHint).
 */
public class LineLayout extends LinearLayout {
    private final EditText mEdit;

    public LineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_line_layout, this);
        mEdit = findViewById(R.id.line_edit);
        // The attributes are read after inflation so both views exist; recycle hands the
        // TypedArray back for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineLayout);
        ((TextView) findViewById(R.id.line_label)).setText(a.getString(R.styleable.LineLayout_lineLabel));
        mEdit.setHint(a.getString(R.styleable.LineLayout_lineHint));
        a.recycle();
    }

    /**
     * Makes the row a picker: the field no longer takes typing, and a click on the row or the
     * field calls the listener.
     */
    public void setOnClickListener(final OnClickListener listener) {
        // LineLayout.OnClickListener is not View's, so this method overloads setOnClickListener
        // rather than overriding it. The field and the row share one View listener.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        };
        // An unfocusable field no longer opens the keyboard but still receives clicks.
        mEdit.setFocusable(false);
        mEdit.setOnClickListener(click);
        super.setOnClickListener(click);
    }

    public void setEditInputType(int type) {
        mEdit.setInputType(type);
    }

    public void setEditText(String text) {
        mEdit.setText(text);
    }

    /**
     * The field's text without surrounding spaces.
     */
    public String getEditText() {
        return mEdit.getText().toString().trim();
    }

    public interface OnClickListener {
        void onClick();
    }
}
