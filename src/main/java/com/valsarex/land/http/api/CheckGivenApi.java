package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request checking land by landCode; the response Bean has no fields.
 */
public final class CheckGivenApi implements c, n_2 {
    public String landCode;

    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "land/chkgiven";
    }
}
