/*
 * Reads the start, the end and the bus paths from the Bundle that RoutePlanFragment puts under
 * INTENT_BUNDLE. It lists one line per path. The four keys are public so the sender and this
 * screen use the same names.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.example.trafficmanager3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The bus paths RoutePlanFragment found (INTENT_BUNDLE), each with its time and length, under the
 * start and end places.
 */
public class RoutePlanResultActivity extends BaseActivity {

    public static final String INTENT_BUNDLE = "INTENT_BUNDLE";
    public static final String INTENT_BUS_PATH = "INTENT_BUS_PATH";
    public static final String INTENT_START = "INTENT_START";
    public static final String INTENT_END = "INTENT_END";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan_result);
        WebViewActivity.showTitle(this, "换乘方案");
        initData();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra(INTENT_BUNDLE);
        // The Bundle holds AMap Parcelables, so the app's class loader is set before
        // getParcelable; otherwise unparcelling cannot find their classes.
        bundle.setClassLoader(getClassLoader());
        PoiItem start = bundle.getParcelable(INTENT_START);
        PoiItem end = bundle.getParcelable(INTENT_END);
        ((TextView) findViewById(R.id.route_start)).setText("起点：" + start.getTitle());
        ((TextView) findViewById(R.id.route_end)).setText("终点：" + end.getTitle());
        List<BusPath> paths = bundle.getParcelableArrayList(INTENT_BUS_PATH);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            // Numbering starts at 1. Seconds are rounded to whole minutes and metres are divided
            // by 1000, e.g. 1530 s and 8460 m give plan 1 at about 26 minutes and 8.5 km.
            rows.add(String.format(Locale.CHINA, "方案%d：约%d分钟，%.1f公里", i + 1,
                    Math.round(paths.get(i).getDuration() / 60.0), paths.get(i).getDistance() / 1000));
        }
        ((ListView) findViewById(R.id.route_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
