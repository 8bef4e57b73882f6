/*
 * Shows a map and lets the user pick a start and an end place, each through a keyword place-search
 * popup, then asks for a bus route between them. The place picked in the popup is stored as the
 * tag of the start or end TextView, and routPlan reads both tags back. When the bus result
 * arrives, its paths and both endpoints are put in a Bundle and RoutePlanResultActivity is
 * started. The fragment's lifecycle callbacks are forwarded to the MapView.
 */
package com.example.trafficmanager3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.RoutePlanResultActivity;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.SearchPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoutePlanFragment extends BaseFragment {
    private View mParent;
    private TextView mInputStart;
    private TextView mInputEnd;


    private AMap mAmap;//地图对象
    private MapView mMapView;//高德地图交互接口
    /**
     * Log tag used when the route results are printed.
     */
    private String TAG = RoutePlanFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent container. MapView.onCreate must get the saved
        // state before getMap is called on it.
        mParent = View.inflate(getContext(), R.layout.fragment_route_plan, null);
        mMapView = mParent.findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        initView();
        initData();
        return mParent;
    }

    private void initData() {
        // Fixed starting centre, applied with moveCamera, so there is no animation.
        LatLng latLng = new LatLng(39.137783, 117.211693);//初始化中心位置
        mAmap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private void initView() {
        mInputStart = mParent.findViewById(R.id.input_start);
        mInputEnd = mParent.findViewById(R.id.input_end);
        // Both inputs share one handler. The clicked view itself is passed on, so the picked place
        // goes into whichever field was tapped.
        mInputEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup((TextView) v);
            }
        });
        mInputStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup((TextView) v);
            }
        });
        mParent.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routPlan();
            }
        });
    }

    /**
     * 显示关键字提示框
     * @param hint 显示所选地点的输入框
     */
    private void showSearchPopup(final TextView hint) {
        // maps turns a title shown in the list back into its PoiItem. If two results share a
        // title, the later one overwrites the earlier.
        SearchPopup searchPopup = new SearchPopup(getContext(), mParent) {
            private HashMap<String, PoiItem> maps = new HashMap<>();

            @Override
            public List<String> getShowData(String keyWord, final SearchDataListener listener) {

                // Keyword-only query: the category and city arguments are empty strings.
                PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
                PoiSearch poiSearch = null;
                try {
                    poiSearch = new PoiSearch(RoutePlanFragment.this.getContext(), query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // The list is sent to the popup only when the code is 1000. With any other
                        // code nothing is shown for this keyword.
                        if (i == 1000) {
                            List<String> mShowData = new ArrayList<String>();
                            // Cleared so that titles from an earlier keyword can no longer be
                            // resolved.
                            maps.clear();
                            for (PoiItem item : poiResult.getPois()) {
                                mShowData.add(item.getTitle());
                                maps.put(item.getTitle(), item);
                            }
                            listener.showData(mShowData);
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
                poiSearch.searchPOIAsyn();
                // Returns an empty list at once. The real entries reach the popup later, through
                // listener.showData.
                return new ArrayList<>();
            }

            @Override
            public void onItemClickListener(int position, String content) {
                // The picked title is looked up in maps. The PoiItem put on the tag is what
                // routPlan later reads for this field.
                PoiItem poiItem = maps.get(content);
                hint.setText(poiItem.getTitle());
                hint.setTag(poiItem);
            }
        };
        searchPopup.show();
    }

    /**
     * 路线规划
     */
    private void routPlan() {
        // Both fields must hold a PoiItem tag, which only a popup pick sets. Otherwise the tap
        // does nothing and shows no message.
        if (mInputStart.getTag() == null || mInputEnd.getTag() == null) {
            return;
        }

        final PoiItem start = (PoiItem) mInputStart.getTag();
        final PoiItem end = (PoiItem) mInputEnd.getTag();
        // The loading indicator is removed in the bus, drive and walk callbacks.
        Loading.getInstance().loading(getActivity());
        RouteSearch search = null;
        try {
            search = new RouteSearch(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                Loading.getInstance().remove();
                // The fragment may have been detached before the async result comes back, so it
                // returns before touching the context.
                if (getActivity() == null) {
                    return;
                }
                // A null result gets a message, and no activity is started.
                if (busRouteResult == null) {
                    ToastUtil.showToast("无法跨城市计算路径！");
                    return;
                }
                LogImpl.getInstance().d(TAG, busRouteResult.toString());
                List<BusPath> paths = busRouteResult.getPaths();
                // Copied into an ArrayList, because putParcelableArrayList accepts only that type.
                ArrayList<BusPath> data = new ArrayList<>();
                data.addAll(paths);
                Intent intent = new Intent(getContext(), RoutePlanResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("INTENT_BUS_PATH", data);
                bundle.putParcelable("INTENT_START", start);
                bundle.putParcelable("INTENT_END", end);
                // The paths and both endpoints travel together inside one Bundle, stored under
                // INTENT_BUNDLE.
                intent.putExtra("INTENT_BUNDLE", bundle);
                startActivity(intent);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                Loading.getInstance().remove();
                LogImpl.getInstance().d(TAG, driveRouteResult.toString());
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                Loading.getInstance().remove();
                LogImpl.getInstance().d(TAG, walkRouteResult.toString());
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start.getLatLonPoint(), end.getLatLonPoint());
        // Only the start place's city code goes into the query.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3, start.getCityCode(), 1);
        // Runs asynchronously; the answer arrives in onBusRouteSearched.
        search.calculateBusRouteAsyn(query);
    }

    /**
     * This and the next three overrides pass each lifecycle step on to mMapView after calling
     * super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


}
