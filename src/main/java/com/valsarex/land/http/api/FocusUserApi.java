package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request to follow userId.
 */
public final class FocusUserApi implements c, n_2 {
    public int userId;

    public FocusUserApi(int userId){
        this.userId = userId;
    }

    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "user/focusUser";
    }
}
