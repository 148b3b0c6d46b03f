package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request to cancel an order; it is Serializable so it can be passed between screens.
 */
public final class CancleOrderApi implements c, n_2, Serializable {
    public long orderId;
    public String reason;
    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "order/cancle";
    }
}
