/*
 * Requests one page of the user's collected lands as a JSON body carrying the page number, the
 * page size and a latitude/longitude pair. The reply is a page of land entries that reuse
 * NearByLandApi's land shape.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserCollectListApi implements IRequestApi, IRequestType {

    public int curPage;
    public double latitude;
    public double longitude;
    public int pageSize;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "user/getUserCollectList";
    }


    public static final class Bean {

        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * Holds this page's land entries, while current, pages, size and total carry the paging
         * counters.
         */
        public List<NearByLandApi.Bean.LandBean> records;
    }
}
