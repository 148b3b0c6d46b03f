package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request sending both codes to check land qualification.
 */
public final class CheckLandApi implements c, n_2 {
    public String areaCode;
    public String landCode;

    public CheckLandApi(String areaCode, String landCode){
        this.areaCode = areaCode;
        this.landCode = landCode;
    }

    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "land/qualification";
    }
}
