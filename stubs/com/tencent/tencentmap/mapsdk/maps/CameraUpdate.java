// Stand-in for the Tencent camera change (com.tencent.tencentmap.mapsdk.maps.CameraUpdate), a plain stand-in for a native renderer: the new camera position.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
