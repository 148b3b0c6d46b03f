// Stand-in for the Tencent map view (com.tencent.tencentmap.mapsdk.maps.TextureMapView), whose native renderer the host cannot load: a plain FrameLayout holding a TencentMap that keeps what the app puts on it. Nothing is drawn; like the SDK's view it holds two children (the map surface and the logo).
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final TencentMap map = new TencentMap();

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context));
        addView(new View(context));
    }

    public TencentMap getMap() {
        return map;
    }
}
