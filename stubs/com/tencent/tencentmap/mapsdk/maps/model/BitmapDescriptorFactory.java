// Stand-in for the Tencent icon factory (com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory), a plain stand-in for a native renderer.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
