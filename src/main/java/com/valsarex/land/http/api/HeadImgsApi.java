package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述:  头像组
 */
public final class HeadImgsApi implements c, n_2 {
    @Override
    public String getApi() {
        return "entry/headImgs";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * Response element for this endpoint: one uploaded image address plus its position in the
     * group.
     */
    public final static class Bean {
        public String fileUrl;
        public int sortNo;
    }
}
