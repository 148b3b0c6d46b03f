package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request for lands held in areaCode, on behalf of userId.
 */
public final class CityHaveLandApi implements c, n_2 {
    public String areaCode;
    public int userId;

    public final static class Bean{
        public String provName;
        public String landCode;
        public int landId;
        public String cityName;
        public int userId;
        public String nickName;
        public String headImg;
        public int focusType;
        public int obtainWay;
        /**
         * The coordinates are doubles so that their precision is kept.
         */
        public double lat;
        public double lng;
    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "land/cityhave";
    }
}
