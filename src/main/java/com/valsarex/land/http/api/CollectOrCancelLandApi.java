package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request. isCollect is an int flag, and the response reuses the land shape.
 */
public final class CollectOrCancelLandApi implements c, n_2 {
    public int isCollect;
    public int landId;

    public final static class Bean extends NearByLandApi.Bean.LandBean{

    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "user/collectOrCancelLand";
    }
}
