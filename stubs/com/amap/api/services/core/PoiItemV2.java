// Stand-in for the AMap place (com.amap.api.services.core.PoiItemV2), a plain stand-in for a remote service: the places are those of places.txt beside this class (one a line, tab-separated: name, address, latitude, longitude, province, city, district, adcode, citycode).
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the AMap place, which only carries a search result, this class also reads its own list
 * from places.txt and finds the nearest entry; no search service is asked.
 */
public class PoiItemV2 {
    private static List<PoiItemV2> places;

    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String adCode;
    private final String cityCode;

    private PoiItemV2(String[] f) {
        title = f[0];
        snippet = f[1];
        latLonPoint = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
        provinceName = f[4];
        cityName = f[5];
        adName = f[6];
        adCode = f[7];
        cityCode = f[8];
    }

    /** The place of the list nearest to the point. */
    public static PoiItemV2 nearest(double latitude, double longitude) {
        LatLng here = new LatLng(latitude, longitude);
        PoiItemV2 nearest = null;
        float best = Float.MAX_VALUE;
        for (PoiItemV2 place : places()) {
            float d = AMapUtils.calculateLineDistance(here,
                    new LatLng(place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude()));
            // Strict less-than keeps the earlier place on a tie, and an empty list leaves nearest
            // null.
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    /** Every place of the list, in file order. */
    public static synchronized List<PoiItemV2> places() {
        // The list is read once, under the class lock, and then shared; blank lines and lines
        // starting with # are skipped.
        if (places == null) {
            List<PoiItemV2> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiItemV2.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        list.add(new PoiItemV2(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.txt", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
