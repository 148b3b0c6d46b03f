package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class ReadOneApi implements c,n_2 {

    /**
     * Marks this one message as read.
     */
    public int msgId;

    @Override
    public String getApi() {
        return "msg/readOne";
    }

    @Override
    public a getType() {
        return a.FORM;
    }


    public final static class Bean {




    }
}
