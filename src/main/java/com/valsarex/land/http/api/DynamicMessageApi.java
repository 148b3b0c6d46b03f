package com.valsarex.land.http.api;

import java.util.List;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON paged request; curPage and pageSize choose the page, and the response repeats the paging
 * numbers.
 */
public final class DynamicMessageApi implements c, n_2 {
    public int curPage;
    public int pageSize;

    public static final class Bean {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<MessageBaseBean> records;

    }
    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "msg/normalList";
    }
}
