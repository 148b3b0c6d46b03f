// Stand-in for the AMap marker options (com.amap.api.maps.model.MarkerOptions), a plain stand-in for a native renderer: a builder the map copies when it adds the marker.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * Kept but unread; the SDK applies anchor and draggable.
     */
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;
    String snippet;
    float zIndex;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
