/*
 * Form-encoded request to land/qualification for one land, identified by both an area code and a
 * land code.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CheckLandApi implements IRequestApi, IRequestType {
    public String areaCode;
    public String landCode;

    /**
     * Both codes are stored as given; neither is checked for null or empty here.
     */
    public CheckLandApi(String areaCode, String landCode){
        this.areaCode = areaCode;
        this.landCode = landCode;
    }

    public final static class Bean{

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "land/qualification";
    }
}
