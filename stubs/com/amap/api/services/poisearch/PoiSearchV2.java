// Stand-in for the AMap place search (com.amap.api.services.poisearch.PoiSearchV2), a plain stand-in for a remote service: it searches the place list of PoiItemV2 (keyword in name, address, district, city or province; city limit; bound circle; distance sort; pages) and reports on the main thread; with no network it reports a network error, as the remote service would.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearchV2 {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private boolean distanceSort;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        /** city "" means the whole country; the category is not used here. */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs on the calling thread in this stub and only the callback is posted to the
     * main looper, while AMap's searchPOIAsyn does its request off the calling thread.
     */
    public void searchPOIAsyn() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        PoiResultV2 result = online ? search() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, online ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    private PoiResultV2 search() {
        String keyword = query.query == null ? "" : query.query.trim();
        List<PoiItemV2> found = new ArrayList<>();
        for (PoiItemV2 place : PoiItemV2.places()) {
            if (!keyword.isEmpty() && !(place.getTitle().contains(keyword) || place.getSnippet().contains(keyword)
                    || place.getAdName().contains(keyword) || place.getCityName().contains(keyword)
                    || place.getProvinceName().contains(keyword))) {
                continue;
            }
            if (query.cityLimit && query.city != null && !query.city.isEmpty() && !query.city.equals(place.getCityName())
                    && !query.city.equals(place.getCityCode()) && !query.city.equals(place.getAdCode())) {
                continue;
            }
            if (bound != null && distance(bound.center, place) > bound.radiusInMeters) {
                continue;
            }
            found.add(place);
        }
        if (bound != null && (query.distanceSort || bound.distanceSort)) {
            found.sort(Comparator.comparingDouble(place -> distance(bound.center, place)));
        }
        int from = Math.min(found.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        return new PoiResultV2(new ArrayList<>(found.subList(from, to)));
    }

    private static float distance(LatLonPoint center, PoiItemV2 place) {
        return AMapUtils.calculateLineDistance(new LatLng(center.getLatitude(), center.getLongitude()),
                new LatLng(place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude()));
    }
}
