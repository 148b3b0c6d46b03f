package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class MessageReadApi implements c,n_2 {


    /**
     * A long here, while other message requests send msgId as int.
     */
    public long msgId;
    public int type;


    @Override
    public String getApi() {
        // A different path from msg/read, which takes a group and a last message id instead.
        return "msg/read2";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    public final static class Bean {


    }
}
