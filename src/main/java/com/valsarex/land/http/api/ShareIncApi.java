/*
 * Calls user/shareInc as a form request with no parameters. It reads back one land's place: area
 * code, city, province, code, hash and coordinates.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ShareIncApi implements IRequestApi,IRequestType {


    @Override
    public String getApi() {
        return "user/shareInc";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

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
        /**
         * landLng and landLat are doubles, so the sample's 1.1 keeps its fraction, and a missing
         * key reads as 0.0.
         */
        public double landLng;
        public String provName;
        public String landHash;
        public double landLat;
    }
}
