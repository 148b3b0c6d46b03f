package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * The land id is built into the URL path, so it is fixed once the object is constructed.
 */
public final class UserGiveUpApi implements c, n_2 {

    public int landId;

    public UserGiveUpApi(int landId) {
        this.landId = landId;
    }

    @Override
    public String getApi() {
        // For example, landId 42 gives "metaland/userhome/delete/42".
        return "metaland/userhome/delete/" + landId;
    }


    @Override
    public a getType() {
        return a.FORM;
    }


    public static final class Bean {
    }
}
