// Stand-in for the AMap camera change (com.amap.api.maps.CameraUpdate), a plain stand-in for a native renderer: the new target and/or zoom, or a whole position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this change, with the zoom kept inside the map's range. */
    CameraPosition apply(CameraPosition from, float minZoom, float maxZoom) {
        CameraPosition to = position != null ? position
                : new CameraPosition(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom, from.tilt, from.bearing);
        return new CameraPosition(to.target, Math.max(minZoom, Math.min(maxZoom, to.zoom)), to.tilt, to.bearing);
    }
}
