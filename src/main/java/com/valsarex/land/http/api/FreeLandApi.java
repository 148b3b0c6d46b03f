package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request for free land in areaCode. The field is private and has no getter.
 */
public final class FreeLandApi implements c, n_2 {
    private String areaCode;

    public FreeLandApi(String areaCode) {
        this.areaCode = areaCode;
    }

    public final static class Bean{
        public String areaCode;
        public String landCode;
        public String provName;
        public String cityName;
    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "index/freeLand";
    }
}
