/*
 * Inflates the title bar layout into itself and gives it the primary color unless the layout
 * already set a background. It shows the titleText attribute; setTitle changes the text later, and
 * setLeftOnClickListener reacts to taps on the back image.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Title bar: a back image on the left and the title (XML attribute titleText, or setTitle).
 */
public class TitleView extends RelativeLayout {
    private final TextView mTitle;
    private final View mBack;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        // A background from XML is applied by the superclass constructor, so a non-null one here
        // means the layout chose its own.
        if (getBackground() == null) {
            setBackgroundResource(R.color.colorPrimary);
        }
        mTitle = findViewById(R.id.title_view_text);
        mBack = findViewById(R.id.title_view_back);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        mTitle.setText(a.getString(R.styleable.TitleView_titleText));
        a.recycle();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Listener of the back image; until one is set a click there goes to the whole bar.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
