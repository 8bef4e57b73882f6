/*
 * Subclasses supply the title, the call and the row text, and this class drives the rest. onCreate
 * builds the views and runs initData, which shows Loading and calls load. The callback removes
 * Loading and hands the result to onList, which by default passes the list to show. show replaces
 * items and refreshes the adapter. Add and delete actions go through confirm and reload, and a
 * success runs initData again, so the list is always fetched whole.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.dialog.CommomDialog;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen listing what one NetManager call returns: a TitleView with back, a ListView of
 * two-line rows (title and detail, from row) and the Loading dialog while the call runs. A failed
 * call shows a toast.
 */
public abstract class BaseListActivity extends BaseActivity {
    /**
     * Backs both the adapter and the click handler. Only show changes it, clearing it first, so a
     * position the ListView reports indexes into it directly.
     */
    protected final List<Object> items = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(getString(getTitleId()));
        titleView.setLeftOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.list_view);
        // The empty view is shown while items is empty, including before the first reply arrives.
        listView.setEmptyView(findViewById(R.id.list_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        // initData runs inside super.onCreate, before a subclass's onCreate continues, so load
        // must not depend on fields the subclass sets after calling super.
        initData();
    }

    @Override
    public void initData() {
        Loading.getInstance().loading(this);
        load((code, result, params) -> {
            // Loading is removed before onList, so an override that returns early still clears the
            // dialog.
            Loading.getInstance().remove();
            onList(code, result);
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    protected abstract int getTitleId();

    /** Starts the screen's call. */
    protected abstract void load(NetManager.RequestCallback callback);

    /** The title and the detail shown for one item. */
    protected abstract String[] row(Object item);

    protected void onItemClick(Object item) {
    }

    /** The list call's result: on ERROR_SUCCESS it is the list. */
    protected void onList(NetErrorCode code, Object result) {
        if (code == NetErrorCode.ERROR_SUCCESS) {
            // The default casts the result to a List. A call that returns anything else needs its
            // own onList, as BonusPaymentActivity has for its JSON string.
            show((List<?>) result);
        } else {
            ToastUtil.showToast(getString(R.string.list_failed));
        }
    }

    protected void show(List<?> list) {
        items.clear();
        // A null list empties the screen instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Asks with this message and runs the action on confirm. */
    protected void confirm(int messageId, final Runnable action) {
        // Only a confirm dismisses the dialog here and runs the action; a cancel is left to
        // CommomDialog.
        new CommomDialog(this, R.style.dialog, getString(messageId), (dialog, confirm) -> {
            if (confirm) {
                dialog.dismiss();
                action.run();
            }
        }).show();
    }

    /** A callback that loads the list again on ERROR_SUCCESS and shows this toast otherwise. */
    protected NetManager.RequestCallback reload(final int failedId) {
        // The caller shows Loading before the call, and this callback removes it. A success reruns
        // initData, which shows Loading again and reloads the whole list.
        return (code, result, params) -> {
            Loading.getInstance().remove();
            if (code == NetErrorCode.ERROR_SUCCESS) {
                initData();
            } else {
                ToastUtil.showToast(getString(failedId));
            }
        };
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused convertView only has its two texts reset, so row must
            // give both entries for every item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_list_row, parent, false);
            }
            // row must return at least two strings: index 0 goes to the title and index 1 to the
            // detail.
            String[] text = row(items.get(position));
            ((TextView) convertView.findViewById(R.id.row_title)).setText(text[0]);
            ((TextView) convertView.findViewById(R.id.row_detail)).setText(text[1]);
            return convertView;
        }
    }
}
