package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request for the user hash key from latitude and longitude.
 */
public final class HashKeyApi implements c, n_2 {
    public double lat;
    public double lng;
    public HashKeyApi(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "metaland/index/getUserHashKeyByJW";
    }
}
