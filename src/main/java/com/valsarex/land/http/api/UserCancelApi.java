package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Cancels the account; the request has no parameters.
 */
public final class UserCancelApi implements c,n_2 {

    @Override
    public String getApi() {
        return "user/userCancel";
    }

    @Override
    public a getType() {
        return a.FORM;
    }



    public final static class Bean {

    }


}
