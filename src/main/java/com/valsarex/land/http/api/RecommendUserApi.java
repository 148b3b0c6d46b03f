package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述:  推荐用户
 */
public final class RecommendUserApi implements c,n_2 {

    @Override
    public String getApi() {
        return "index/recom";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * Each item uses the same shape as one fans record.
     */
    public final static class Bean extends FansApi.Bean.Records {
    }
}
