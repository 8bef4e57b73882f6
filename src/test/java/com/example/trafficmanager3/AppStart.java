/*
 * Runs the real launch screen in Robolectric with every OkHttpUtils request sent to a local
 * Backend. It waits for the home data and prints the labels shown: the weather, today's and
 * tomorrow's restriction, the menu grid names, the service entries and the message of a dialog
 * still open. The backend is stopped in finally even when a step throws.
 */
package com.example.trafficmanager3;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.example.backend.Backend;
import com.example.trafficmanager3.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;

/**
 * The start (README's second command, not in the test run): the real MyApplication and
 * MainActivity against the backend stand-in on 127.0.0.1 (requests and pictures); prints what the
 * home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        try {
            // After MyApplication.onCreate, which installs its own client.
            OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                            .host("127.0.0.1").port(backend.port()).build()).build())).build());
            TestServer.imagesThroughOkHttp();
            // setup drives the activity through create, start and resume, as on a real launch.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView weather = activity.findViewById(R.id.temp_weak);
            // The weather view reads "--" until its data arrives, and the wait ends when that
            // changes.
            TestServer.await(() -> !"--".equals(weather.getText().toString()));

            StringBuilder menu = new StringBuilder();
            GridView grid = activity.findViewById(R.id.home_menu_grid);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a fresh row per position just to read its
                // name text.
                TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.home_menu_name);
                menu.append(i == 0 ? "" : " | ").append(name.getText());
            }
            System.out.println("天气: " + weather.getText());
            System.out.println("今日限行: " + text(activity, R.id.today_limit));
            System.out.println(text(activity, R.id.tomorrow_limit));
            System.out.println("菜单: " + menu);
            System.out.println("服务: " + text(activity, R.id.tv_jzcf) + " | " + text(activity, R.id.tv_cjjf)
                    + " | " + text(activity, R.id.tv_wzcx) + " | " + text(activity, R.id.tv_gslk)
                    + " | " + text(activity, R.id.tv_weChat_mini_program) + " | " + text(activity, R.id.tv_real_time_traffic));
            // Only the most recent dialog is checked, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("对话框: " + ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
            }
        } finally {
            backend.stop();
        }
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
