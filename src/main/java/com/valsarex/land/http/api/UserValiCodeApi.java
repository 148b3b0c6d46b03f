package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request carrying phoneNo, code and the cancel flag.
 */
public final class UserValiCodeApi implements c, n_2 {

    public int cancel;
    public String code;
    public String phoneNo;


    @Override
    public a getType() {
        return a.JSON;
    }

    @Override
    public String getApi() {
        return "user/userValiCode";
    }


    public static final class Bean {
    }
}
