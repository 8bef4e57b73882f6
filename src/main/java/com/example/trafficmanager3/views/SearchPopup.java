/*
 * A focusable, full-size PopupWindow whose list follows a search box. Every text change clears the
 * rows and refills them from the subclass's getShowData. The same adapter is also filled by a
 * listener that the subclass may call later. Subclasses supply the data and react to taps; show
 * places the window at the top of the parent view.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.trafficmanager3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen keyword search over the parent view. Each edit of the keyword asks getShowData for
 * the list to show; results that come later are handed in through SearchDataListener.showData.
 * A tap on a row calls onItemClickListener with its position and text, then closes the popup.
 */
public abstract class SearchPopup extends PopupWindow {
    private final View mParent;
    private final ArrayAdapter<String> mAdapter;

    public SearchPopup(Context context, View parent) {
        // Passing true makes the window focusable, so the search box can take keyboard input and a
        // back press closes the window.
        super(View.inflate(context, R.layout.popup_search, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mParent = parent;
        // Sets an opaque white background drawn over the screen behind.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = view.findViewById(R.id.search_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemClickListener(position, mAdapter.getItem(position));
                dismiss();
            }
        });
        final SearchDataListener listener = new SearchDataListener() {
            @Override
            public void showData(List<String> data) {
                // Replaces rather than appends, so a later call drops what getShowData returned.
                mAdapter.clear();
                mAdapter.addAll(data);
            }
        };
        ((EditText) view.findViewById(R.id.search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared first, so rows handed to the listener during the call are kept.
                mAdapter.clear();
                // The keyword is trimmed, so " a " and "a" ask for the same rows; getShowData must
                // return a list, not null, for addAll.
                mAdapter.addAll(getShowData(s.toString().trim(), listener));
            }
        });
        view.findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        // Gravity.TOP with offsets 0, 0 puts the full-size window at the top of the parent's
        // window.
        showAtLocation(mParent, Gravity.TOP, 0, 0);
    }

    /**
     * The rows for keyword now; rows found later go to listener.showData.
     */
    public abstract List<String> getShowData(String keyWord, SearchDataListener listener);

    /**
     * Called after a tap, before the popup closes.
     */
    public abstract void onItemClickListener(int position, String title);

    public interface SearchDataListener {
        void showData(List<String> data);
    }
}
