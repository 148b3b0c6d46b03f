package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class ObtainMsgApi implements c,n_2 {


    @Override
    public String getApi() {
        return "msg/obtainMsg";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * The response is a single land in LandBean shape.
     */
    public final static class Bean  extends NearByLandApi.Bean.LandBean {
    }
}
