package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class MsgReadApi implements c, n_2 {


    public int userId;
    public int groupType;
    /**
     * Last message id read; used together with groupType.
     */
    public int lastMsgId;


    @Override
    public String getApi() {
        return "msg/read";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    public final static class Bean {


    }
}
