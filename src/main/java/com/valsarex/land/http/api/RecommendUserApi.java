/*
 * Fetches index/recom as a form request with no parameters. Each reply item reuses
 * FansApi.Bean.Records unchanged, so its fields follow that class.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  推荐用户
 */
public final class RecommendUserApi implements IRequestApi,IRequestType {

    @Override
    public String getApi() {
        return "index/recom";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean extends FansApi.Bean.Records {
    }
}
