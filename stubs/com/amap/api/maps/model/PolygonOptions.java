// Stand-in for the AMap polygon options (com.amap.api.maps.model.PolygonOptions), a plain stand-in for a native renderer.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers an outline and colours for a Polygon to copy; addAll appends, so points added earlier
 * stay.
 */
public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
