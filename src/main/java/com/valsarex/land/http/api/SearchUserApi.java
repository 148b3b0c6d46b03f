/*
 * Searches users by likeName at index/getUserbyLikeName, paging with curPage and pageSize in a
 * JSON body. The reply reuses FansApi.Bean's shape unchanged.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class SearchUserApi implements IRequestApi, IRequestType {


    public String likeName;
    public int curPage;
    public int pageSize;

    @Override
    public String getApi() {
        return "index/getUserbyLikeName";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean extends FansApi.Bean{

    }
}
