/*
 * Loads one land's model data. getApi appends landCode to land/model/, so landCode must be set
 * before the request is sent; if it is null, the path becomes land/model/null. The body is
 * form-encoded, and the reply fills Bean with the owner, place, counts and model address.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class LandModelApi implements IRequestApi, IRequestType {


    public int userId;
    public String landCode;
    /**
     * userId and areaCode are sent as form fields alongside the path built from landCode.
     */
    public String areaCode;

    @Override
    public String getApi() {
        return "land/model/" + landCode;
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {

        /**
         * userId : 0
         * nickName : xx
         * areaCode : 11
         * headImg :
         * cityName : xx
         * landHash : I95VO9wWihwE5l5Nv7EJJFXgDvbAaPfIlbvC+er7BLE=
         * maxNum : 1
         * focusType : 1
         * landLat : 1.1
         * haveNum : 1
         * provName : xx
         * landLng : 1.11
         * landCode : 35012125
         * modelUrl :
         * pv : 12
         */

        public int userId;
        public String nickName;
        public String areaCode;
        public String headImg;
        public String cityName;
        public String landHash;
        /**
         * maxNum and haveNum are separate counts; the sample gives 1 for each.
         */
        public int maxNum;
        public int focusType;
        public double landLat;
        public int haveNum;
        public String provName;
        public double landLng;
        public String landCode;
        public String modelUrl;
        public int pv;
    }


}
