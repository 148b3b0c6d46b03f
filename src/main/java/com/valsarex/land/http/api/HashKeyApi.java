/*
 * JSON request to metaland/index/getUserHashKeyByJW that sends a latitude and longitude pair. It
 * declares no Bean, and the constructor takes latitude first.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class HashKeyApi implements IRequestApi, IRequestType {
    public double lat;
    public double lng;
    public HashKeyApi(double lat, double lng){
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "metaland/index/getUserHashKeyByJW";
    }
}
