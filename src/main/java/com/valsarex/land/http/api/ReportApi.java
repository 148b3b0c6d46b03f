package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Serializable so it can be passed between screens.
 */
public final class ReportApi implements c,n_2,Serializable {

    public int targUser;

    /**
     * Extra report content, sent as free text.
     */
    public String ext;

    @Override
    public String getApi() {
        return "user/userDenounce";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean implements Serializable{

    }
}
