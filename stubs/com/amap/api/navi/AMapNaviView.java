/* Stand-in for the AMap navigation SDK's AMapNaviView (a plain stand-in of the AMap SDK): the guidance screen's view, a plain view here. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    /**
     * Nothing is drawn but a background here, unlike the SDK's view, which shows the guidance map.
     */
    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF2E3B4E);
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
