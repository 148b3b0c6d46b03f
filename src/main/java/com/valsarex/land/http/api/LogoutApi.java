package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述: 注销登录
 */
public final class LogoutApi implements c,n_2 {

    @Override
    public String getApi() {
        return "logout";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * Empty response body; only success or failure matters.
     */
    public final static class Bean {

    }


}
