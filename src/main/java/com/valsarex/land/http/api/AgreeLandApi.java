package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request; the message id is part of the path, not the body.
 */
public final class AgreeLandApi implements c, n_2 {

    private int msgId;

    public int getMsgId() {
        return msgId;
    }


    public AgreeLandApi(int msgId) {
        this.msgId = msgId;
    }

    public final static class Bean{

    }

    @Override
    public a getType() {
        return a.FORM;
    }

    @Override
    public String getApi() {
        // Example: msgId 42 gives "metaland/msg/agreeLand/42".
        return "metaland/msg/agreeLand/" + msgId;
    }
}
