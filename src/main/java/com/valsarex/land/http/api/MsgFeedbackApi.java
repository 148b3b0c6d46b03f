package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

public final class MsgFeedbackApi implements c,n_2 {


    /**
     * accept carries the recipient's answer to the message.
     */
    public int msgId;
    public boolean accept;

    @Override
    public String getApi() {
        return "msg/feedback";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    /**
     * Not final, unlike most response beans here.
     */
    public static class Bean{
        public String landCode;
        public String areaName;
        public boolean receive;
    }
}
