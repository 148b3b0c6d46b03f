// Stand-in for the AMap location callback (com.amap.api.location.AMapLocationListener); the location SDK needs a device service, so the client is a plain stand-in.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
