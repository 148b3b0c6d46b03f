// Stand-in for the Tencent camera factory (com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory), a plain stand-in for a native renderer.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
