// Stand-in for the Tencent map coordinate (com.tencent.tencentmap.mapsdk.maps.model.LatLng), a plain stand-in for a native renderer's value type.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
