package com.valsarex.land.http.api;

import java.util.List;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Paged request; curPage and pageSize drive paging, latitude and longitude go along with them.
 */
public final class UserCollectListApi implements c, n_2 {

    public int curPage;
    public double latitude;
    public double longitude;
    public int pageSize;

    @Override
    public a getType() {
        return a.JSON;
    }

    @Override
    public String getApi() {
        return "user/getUserCollectList";
    }


    /**
     * Page wrapper: current is the page number, pages the page count, total the item count.
     */
    public static final class Bean {

        public int current;
        public int pages;
        public int size;
        public int total;
        public List<NearByLandApi.Bean.LandBean> records;
    }
}
