/*
 * An ImageView whose picture is chosen by an int status; any value other than 1 or 2, not only 0,
 * clears the image.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.trafficmanager3.R;

/**
 * Input check mark: setStatus 0 shows nothing, 1 the valid mark, 2 the invalid mark.
 */
public class StatusView extends ImageView {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        if (status == 1) {
            setImageResource(R.drawable.status_valid);
        } else if (status == 2) {
            setImageResource(R.drawable.status_invalid);
        } else {
            setImageDrawable(null);
        }
    }
}
