package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request checking a candidate nickname; the result carries no fields.
 */
public final class CheckeNickNameApi implements c, n_2 {
    public String userNickname;

    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "user/checkNickname";
    }
}
