/*
 * Sends the caller's position and a target position, as four JSON doubles, to
 * index/getTagLandUser. The reply is read as one LandBean.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TagLandUsernApi implements IRequestApi, IRequestType {


    public double latitude;
    public double longitude;
    public double tagLatitude;
    public double tagLongitude;


    @Override
    public String getApi() {
        return "index/getTagLandUser";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean extends NearByLandApi.Bean.LandBean {
    }
}
