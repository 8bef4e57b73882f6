/*
 * Plans a transit route between two places chosen through the planner's search popup. It then
 * checks the result screen built from the planner's intent. pick is package-wide, so NaviTest
 * searches the same way.
 */
package com.example.trafficmanager3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transfer route from two places picked by POI search to the list of bus paths. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

    /** Types keyword into the open search popup and taps its first result. */
    static void pick(String keyword) {
        // The search popup is the application's latest popup window. Typing the keyword sets off
        // the search, and the list fills when results arrive.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.search_input)).setText(keyword);
        ListView list = popup.findViewById(R.id.search_list);
        TestServer.await(() -> list.getCount() > 0);
        // Taps the first result by position, with no row view and id 0.
        list.performItemClick(null, 0, 0);
    }

    @Test
    public void busRouteBetweenPickedPlacesIsListed() {
        RoutePlanActivity plan = Robolectric.setupActivity(RoutePlanActivity.class);
        plan.findViewById(R.id.input_start).performClick();
        pick("天津站");
        plan.findViewById(R.id.input_end).performClick();
        pick("天津之眼");
        plan.findViewById(R.id.search).performClick();
        // The search starts the result screen, which is then built here from the same intent so
        // its lifecycle runs under the test.
        TestServer.await(() -> shadowOf(plan).peekNextStartedActivity() != null);

        Intent intent = shadowOf(plan).getNextStartedActivity();
        RoutePlanResultActivity result = Robolectric.buildActivity(RoutePlanResultActivity.class, intent).setup().get();
        assertEquals("起点：天津站", ((TextView) result.findViewById(R.id.route_start)).getText().toString());
        assertEquals("终点：天津之眼", ((TextView) result.findViewById(R.id.route_end)).getText().toString());
        ListView list = result.findViewById(R.id.route_list);
        assertEquals(1, list.getCount());
        // One plan, labelled with its number, whole minutes and kilometres to one decimal, e.g.
        // 方案1：约35分钟，12.4公里.
        assertTrue(((String) list.getItemAtPosition(0)).matches("方案1：约\\d+分钟，\\d+\\.\\d公里"));

        // The title bar's back button closes the result screen.
        result.findViewById(R.id.title_view_back).performClick();
        assertTrue(result.isFinishing());
    }
}
