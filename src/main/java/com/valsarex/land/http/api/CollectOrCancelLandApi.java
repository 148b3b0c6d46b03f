/*
 * JSON request that sends an int isCollect flag together with landId. Its Bean reuses the land
 * shape of NearByLandApi.Bean.LandBean.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CollectOrCancelLandApi implements IRequestApi, IRequestType {
    public int isCollect;
    public int landId;

    public final static class Bean extends NearByLandApi.Bean.LandBean{

    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "user/collectOrCancelLand";
    }
}
