package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class ShareIncApi implements c,n_2 {


    @Override
    public String getApi() {
        return "user/shareInc";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * Land details returned after a share.
     */
    public final static class Bean {


        /**
         * areaCode : x
         * cityName : x
         * landCode : x
         * landLng : 1.1
         * provName : x
         * landHash : x
         * landLat : 1.1
         */

        public String areaCode;
        public String cityName;
        public String landCode;
        public double landLng;
        public String provName;
        public String landHash;
        public double landLat;
    }
}
