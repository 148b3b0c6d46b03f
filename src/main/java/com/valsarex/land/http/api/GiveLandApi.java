package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request giving landCode to fansId.
 */
public final class GiveLandApi implements c, n_2 {
    public String landCode;
    public int fansId;

    public final static class Bean{
    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "land/giving";
    }
}
