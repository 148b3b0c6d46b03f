package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class SearchUserApi implements c, n_2 {


    public String likeName;
    public int curPage;
    public int pageSize;

    @Override
    public String getApi() {
        return "index/getUserbyLikeName";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    /**
     * Search results use the same page shape as the fans list.
     */
    public final static class Bean extends FansApi.Bean{

    }
}
