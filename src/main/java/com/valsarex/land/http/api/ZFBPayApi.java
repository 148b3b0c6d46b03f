package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Same request fields as WXPayApi, sent to the zfb endpoint.
 */
public final class ZFBPayApi implements c, n_2 {

    public int userId;
    public String opId;
    public long orderId;
    public String payScene;


    @Override
    public String getApi() {
        return "zfb/payApi/createZfbOrder";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    /**
     * Empty bean: no response fields are mapped.
     */
    public static class Bean {

    }
}
