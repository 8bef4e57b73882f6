/*
 * Speaks navigation prompts. The single instance, tied to the application context, is registered
 * with the navigation SDK as its listener, and onGetNavigationText queues each text on a
 * TextToSpeech engine created by init. Every other navigation callback is an empty method that the
 * interface requires. init must run before any speech, and later calls keep the first engine.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.Locale;

/**
 * The navigation voice: registered with AMapNavi, it speaks each navigation text with the
 * system's TextToSpeech, in Chinese. One instance for the app; init starts the engine once.
 */
public class TTSController implements AMapNaviListener {
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static TTSController instance;
    private final Context context;
    private TextToSpeech tts;

    private TTSController(Context context) {
        // The application context is kept so that the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context of the first call is the one used; later arguments are ignored.
     */
    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        // A second init would start another engine, so an existing one is kept.
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // On a failed init the language stays unset, yet tts is still non-null.
                    tts.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    /** Before the engine is bound (or without init) nothing is said. */
    @Override
    public void onGetNavigationText(int type, String text) {
        if (tts != null) {
            // QUEUE_ADD plays prompts one after another instead of cutting off the one being
            // spoken.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    /**
     * The remaining callbacks do nothing, since only the spoken text is used.
     */
    @Override public void onInitNaviFailure() {}
    @Override public void onInitNaviSuccess() {}
    @Override public void onStartNavi(int type) {}
    @Override public void onTrafficStatusUpdate() {}
    @Override public void onLocationChange(AMapNaviLocation location) {}
    @Override public void onEndEmulatorNavi() {}
    @Override public void onArriveDestination() {}
    @Override public void onCalculateRouteSuccess() {}
    @Override public void onCalculateRouteFailure(int errorCode) {}
    @Override public void onReCalculateRouteForYaw() {}
    @Override public void onReCalculateRouteForTrafficJam() {}
    @Override public void onArrivedWayPoint(int index) {}
    @Override public void onGpsOpenStatus(boolean enabled) {}
    @Override public void onNaviInfoUpdate(NaviInfo info) {}
    @Override public void onNaviInfoUpdated(AMapNaviInfo info) {}
    @Override public void showCross(AMapNaviCross cross) {}
    @Override public void hideCross() {}
    @Override public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}
    @Override public void hideLaneInfo() {}
    @Override public void onCalculateMultipleRoutesSuccess(int[] routeIds) {}
    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}
    @Override public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {}
}
