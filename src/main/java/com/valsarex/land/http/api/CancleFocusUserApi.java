package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request to stop following userId; the response body is not read into any field.
 */
public final class CancleFocusUserApi implements c, n_2 {
    public int userId;

    public CancleFocusUserApi(int userId){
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
        return "user/unfucusUser";
    }
}
