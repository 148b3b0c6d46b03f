// Stand-in for the Tencent marker (com.tencent.tencentmap.mapsdk.maps.model.Marker), a plain stand-in for a native renderer: it keeps its position and icon.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;

    /**
     * Flat and clockwise from the options are dropped here; the SDK's marker uses them when
     * drawing.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
