/*
 * Form-encoded request that sends a hash key to metaland/index/getLeaveLand/. The path ends with a
 * slash, but the key is not added to it, unlike AgreeLandApi, which puts its id in the URL.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GetLeaveLandApi implements IRequestApi, IRequestType {
    public String hashKey;

    public GetLeaveLandApi(String hashKey){
        this.hashKey = hashKey;
    }


    public final static class Bean{
        public int landType;
        public String landformsName;
        public String landNumber;
        /**
         * landId is a String here, while CityHaveLandApi.Bean uses an int landId.
         */
        public String landId;
        public int msgState;
        public String msg;

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "metaland/index/getLeaveLand/";
    }
}
