// Stand-in for the AMap location client (com.amap.api.location.AMapLocationClient), a plain stand-in for a device service: startLocation delivers one fix, on the main thread, at the point set by the system property land.location ("latitude,longitude"), with the province, city, district and codes of the nearest place in the POI stand-in's list; without that property it delivers an error.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItemV2;

public class AMapLocationClient {
    /** Error code the SDK gives when it cannot get a fix. */
    public static final int ERROR_NO_FIX = 13;

    public static boolean privacyShown;
    public static boolean privacyContained;
    public static boolean privacyAgreed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts one fix per call and never reads the option; the SDK keeps locating at the option's
     * interval unless set to locate once.
     */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private static AMapLocation locate() {
        String setting = System.getProperty("land.location");
        if (setting == null || setting.trim().isEmpty()) {
            return new AMapLocation(ERROR_NO_FIX, "no location: the system property land.location is not set");
        }
        String[] parts = setting.split(",");
        LatLng here = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        PoiItemV2 nearest = PoiItemV2.nearest(here.latitude, here.longitude);
        return new AMapLocation(here.latitude, here.longitude, nearest.getProvinceName(), nearest.getCityName(),
                nearest.getAdName(), nearest.getProvinceName() + (nearest.getCityName().equals(nearest.getProvinceName()) ? "" : nearest.getCityName())
                        + nearest.getAdName() + nearest.getSnippet(),
                nearest.getCityCode(), nearest.getAdCode());
    }
}
