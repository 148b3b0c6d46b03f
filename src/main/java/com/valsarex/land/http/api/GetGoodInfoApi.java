/*
 * JSON request to order/getGoodInfo for one land, keyed by area and land code. The Bean returns
 * display data, prices, coordinates, a model URL and activity details.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GetGoodInfoApi implements IRequestApi, IRequestType {
    public String areaCode;
    public String landCode;

    public final static class Bean {
        /**
         * isHaveActivity is an int flag, and activityVo is a nested object that stays null if the
         * reply omits it.
         */
        public int isHaveActivity;
        public String cityName;
        public String provName;
        public String areaCode;
        public String landCode;
        public String landformsFaceImg;
        /**
         * Prices are floats while coordinates are doubles. The iOS price fields are kept
         * separately as strings.
         */
        public float landPrice;
        public double landLat;
        public double landLng;
        public String landModelUrl;
        public float discountPrice;
        public ActivityVo activityVo;
        public String goodsHash;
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
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "order/getGoodInfo";
    }
}
