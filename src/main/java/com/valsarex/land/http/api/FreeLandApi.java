/*
 * Form-encoded request to index/freeLand for one area code, held in a private field that only the
 * constructor sets. Each Bean gives area and land codes with province and city names.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class FreeLandApi implements IRequestApi, IRequestType {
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
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "index/freeLand";
    }
}
