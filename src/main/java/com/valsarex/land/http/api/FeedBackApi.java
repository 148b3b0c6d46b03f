package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request sending an accept flag for the order.
 */
public final class FeedBackApi implements c, n_2 {
    public boolean accept;
    public long orderId;


    public static class Bean {

    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "order/feedback";
    }
}
