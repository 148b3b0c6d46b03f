/*
 * Form-encoded request to land/cityhave, filtered by area code and user id. Each Bean describes
 * one land with its codes, coordinates and owner profile.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CityHaveLandApi implements IRequestApi, IRequestType {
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
        /**
         * focusType and obtainWay are kept as raw integers; this class defines no constants for
         * their values.
         */
        public int focusType;
        public int obtainWay;
        public double lat;
        public double lng;
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "land/cityhave";
    }
}
