/*
 * Stand-in for the AMap search SDK's PoiSearch (a plain stand-in of the AMap SDK): searches the
 * small place list pois.tsv beside this class (id, title, address, city code, latitude,
 * longitude; tab-separated) for the places whose title or address holds the keyword, and answers
 * code 1000 on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_IO_ERROR = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String query;

        /** The category and the city are not searched: the place list is one city's. */
        public Query(String query, String category, String city) {
            this.query = query;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        int code = CODE_SUCCESS;
        String keyword = query.query == null ? "" : query.query.trim();
        // The list is read on the calling thread and only the answer is posted here, unlike the
        // SDK, whose search goes over the network off the calling thread.
        try (InputStream data = PoiSearch.class.getResourceAsStream("pois.tsv")) {
            if (data == null) {
                throw new IOException("pois.tsv is not on the class path");
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8));
            String line;
            while (!keyword.isEmpty() && (line = in.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length == 6 && (f[1].contains(keyword) || f[2].contains(keyword))) {
                    PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[4]),
                            Double.parseDouble(f[5])), f[1], f[2]);
                    item.setCityCode(f[3]);
                    found.add(item);
                }
            }
        } catch (IOException e) {
            code = CODE_IO_ERROR;
        }
        final PoiResult result = code == CODE_SUCCESS ? new PoiResult(found) : null;
        final int answer = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, answer);
                }
            }
        });
    }
}
