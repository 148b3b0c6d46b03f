package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request; province is its only field, even though the endpoint name says "ByCity".
 */
public final class UserLandNumberByCityApi implements c, n_2 {


    public String province;

    public UserLandNumberByCityApi(String province) {
        this.province = province;
    }

    @Override
    public String getApi() {
        return "metaland/index/getUserLandNumberByCity";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * Empty bean: no response fields are mapped.
     */
    public static final class Bean {

    }

}
