package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class PVApi implements c,n_2 {

    /**
     * 领地编号
     */
    private String landNo;

    public PVApi(String landNo) {
        this.landNo = landNo;
    }

    @Override
    public String getApi() {
        return "index/pv";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    public final static class Bean {

    }
}
