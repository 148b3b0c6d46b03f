package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request redeeming exchangeCode against orderId.
 */
public final class ExchangeCodeApi implements c, n_2, Serializable {
    public long orderId;
    public String exchangeCode;

    public final static class Bean {

    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "usedExchangeCode";
    }
}
