/*
 * Describes a form-encoded request to index/getUserCityLand that carries a user id, with the reply
 * read as a land entry.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserCityLandspi implements IRequestApi, IRequestType {

    public int userId;

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        return "index/getUserCityLand";
    }


    /**
     * Adds no fields, so it parses exactly what NearByLandApi's land entry parses.
     */
    public static final class Bean extends NearByLandApi.Bean.LandBean {
    }
}
