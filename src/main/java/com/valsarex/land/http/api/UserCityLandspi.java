package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Request for "index/getUserCityLand"; the response reuses the land item shape from NearByLandApi.
 */
public final class UserCityLandspi implements c, n_2 {

    public int userId;

    @Override
    public a getType() {
        return a.FORM;
    }

    @Override
    public String getApi() {
        // Path is fixed, so userId travels as a form field rather than in the URL.
        return "index/getUserCityLand";
    }


    public static final class Bean extends NearByLandApi.Bean.LandBean {
    }
}
