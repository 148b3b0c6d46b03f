// Stand-in for the AMap polyline options (com.amap.api.maps.model.PolylineOptions), a plain stand-in for a native renderer.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers points and style for a Polyline, but the Polyline here copies only points, colour and
 * width, so zIndex, dotted and geodesic settings have no effect, unlike AMap.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color;
    float width;
    float zIndex;
    boolean dottedLine;
    boolean geodesic;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
