package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述:  修改手机号码
 * 
 */
public final class ModifyTelApi implements c,n_2 {


    public String phoneNo;
    /**
     * Verification code that must go with the new number.
     */
    public String code;

    @Override
    public String getApi() {
        return "user/updUserPhone";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean {
    }
}
