package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request with no fields that fetches the app's app ids.
 */
public final class WXappIdsApi implements c, n_2 {
    @Override
    public String getApi() {
        return "entry/appIds";
    }

    @Override
    public a getType() {
        return a.FORM;
    }


    public static final class Bean {
        public String appAppId;
        public String minAppId;
        public String minAppOid;
    }
}
