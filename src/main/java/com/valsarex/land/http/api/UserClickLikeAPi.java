package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request for "land/like", carrying cityCode, record and userId as fields.
 */
public final class UserClickLikeAPi implements c, n_2 {

    public String cityCode;
    public int record;
    public int userId;

    @Override
    public a getType() {
        return a.FORM;
    }

    @Override
    public String getApi() {
        return "land/like";
    }


    /**
     * Empty response bean: the call's result carries no fields that are read.
     */
    public static final class Bean {
    }
}
