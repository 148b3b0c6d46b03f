// Stand-in for the AMap search error (com.amap.api.services.core.AMapException); the search service is remote, so the POI search is a plain stand-in over a small place list.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The device could not reach the service. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;

    public AMapException(String message) {
        super(message);
    }
}
