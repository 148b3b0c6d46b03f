package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request by hashKey.
 */
public final class GetLeaveLandApi implements c, n_2 {
    public String hashKey;

    public GetLeaveLandApi(String hashKey){
        this.hashKey = hashKey;
    }


    public final static class Bean{
        public int landType;
        public String landformsName;
        public String landNumber;
        public String landId;
        public int msgState;
        public String msg;

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        // The path ends in "/" with nothing appended after it.
        return "metaland/index/getLeaveLand/";
    }
}
