package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Sends the user's own point and a target point.
 */
public final class TagLandUsernApi implements c, n_2 {


    public double latitude;
    public double longitude;
    public double tagLatitude;
    public double tagLongitude;


    @Override
    public String getApi() {
        return "index/getTagLandUser";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    /**
     * The result is a single land.
     */
    public final static class Bean extends NearByLandApi.Bean.LandBean {
    }
}
