// Stand-in for the Tencent polygon options (com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions), a plain stand-in for a native renderer: the app sets the polygon afterwards.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class PolygonOptions {
}
