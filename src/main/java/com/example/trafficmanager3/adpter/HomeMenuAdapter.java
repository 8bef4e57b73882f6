/*
 * Feeds a list of HomeItemSelect entries to a grid or list view, inflating one cell layout per row
 * and filling its icon and name by position.
 */
package com.example.trafficmanager3.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.HomeItemSelect;

import java.util.List;

/**
 * Home menu grid: each cell shows the item's icon above its name.
 */
public class HomeMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HomeItemSelect> mData;

    /**
     * The list is kept by reference, not copied, so later changes to it show only after
     * notifyDataSetChanged.
     */
    public HomeMenuAdapter(Context context, List<HomeItemSelect> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeItemSelect getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its icon and text are reset, so any field this method
        // sets must be set for every row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_home_menu, null);
        }
        HomeItemSelect item = mData.get(position);
        ((ImageView) convertView.findViewById(R.id.home_menu_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.home_menu_name)).setText(item.getName());
        return convertView;
    }
}
