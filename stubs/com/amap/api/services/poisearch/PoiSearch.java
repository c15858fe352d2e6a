// Stand-in for the AMap search SDK's PoiSearch (the POI service can't be reached): searches the places in com/amap/api/services/pois.txt by keyword, city and distance from a bound's centre.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    // The SDK's success code.
    private static final int CODE_SUCCESS = 1000;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches now and hands the result to the listener on the main looper. */
    public void searchPOIAsyn() {
        // The SDK runs the search off the calling thread against its online service. This stub
        // reads pois.txt and filters it on the caller's thread, so the call blocks until the
        // search is done.
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    /** Places whose title or address holds the keyword, in the query's city and within the bound (nearest first). */
    private ArrayList<PoiItem> search() {
        final List<PoiItem> found = new ArrayList<PoiItem>();
        for (PoiItem item : loadPois()) {
            if (!isEmpty(query.keyWord) && !item.getTitle().contains(query.keyWord) && !item.getSnippet().contains(query.keyWord)) {
                continue;
            }
            if (!isEmpty(query.city) && !sameCity(query.city, item.getCityName())) {
                continue;
            }
            if (bound != null && distance(bound.center, item.getLatLonPoint()) > bound.radius) {
                continue;
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(bound.center, a.getLatLonPoint()), distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        return new ArrayList<PoiItem>(found.subList(0, Math.min(found.size(), query.pageSize)));
    }

    /** "深圳" and "深圳市" name the same city. */
    private static boolean sameCity(String wanted, String city) {
        return city.replace("市", "").equals(wanted.replace("市", ""));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Lines of id|title|address|lat|lng|province|city|district; # starts a comment. */
    private static List<PoiItem> loadPois() {
        InputStream in = PoiSearch.class.getResourceAsStream("/com/amap/api/services/pois.txt");
        if (in == null) {
            throw new IllegalStateException("com/amap/api/services/pois.txt is not on the class path");
        }
        List<PoiItem> items = new ArrayList<PoiItem>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\\|", -1);
                if (line.startsWith("#") || f.length < 8) {
                    continue;
                }
                PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[1], f[2]);
                item.setProvinceName(f[5]);
                item.setCityName(f[6]);
                item.setAdName(f[7]);
                items.add(item);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    public static class Query {
        private final String keyWord;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;

        /** keyWord may be empty for a search around a bound; an empty city means anywhere. */
        public Query(String keyWord, String ctgr, String city) {
            this.keyWord = keyWord;
            // This stub stores the category but never uses it in search(). The SDK narrows results
            // to places of the given category.
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /** radius in metres. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }
}
