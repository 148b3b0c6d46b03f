package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request with no parameters returning banner entries.
 */
public final class GetBannerApi implements c, n_2 {

    public final static class Bean{
        public String fileUrl;

        public int id;

        public String showLoc;
    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "entry/getswiper";
    }
}
