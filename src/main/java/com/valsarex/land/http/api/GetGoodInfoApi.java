package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request for the goods details of one land.
 */
public final class GetGoodInfoApi implements c, n_2 {
    public String areaCode;
    public String landCode;

    public final static class Bean {
        public int isHaveActivity;
        public String cityName;
        public String provName;
        public String areaCode;
        public String landCode;
        public String landformsFaceImg;
        /**
         * Prices use float, which can round decimal amounts.
         */
        public float landPrice;
        public double landLat;
        public double landLng;
        public String landModelUrl;
        public float discountPrice;
        public ActivityVo activityVo;
        public String goodsHash;
        /**
         * Price fields meant for iOS are kept as strings.
         */
        public String iosPriceNumber;
        public String iosDiscountPriceNumber;
        public static class ActivityVo {
            public String activTitle;
            public String activContent;
            public String beginTime;
            public String endTime;
        }

    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "order/getGoodInfo";
    }
}
