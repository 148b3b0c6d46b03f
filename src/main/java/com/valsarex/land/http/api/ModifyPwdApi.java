package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述: 修改密码
 *
 */
public final class ModifyPwdApi implements c,n_2 {

    /**
     * Sent as given; no hashing or checks are done here.
     */
    public String accountPwd;

    @Override
    public String getApi() {
        return "user/updUserPass";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean {

    }
}
