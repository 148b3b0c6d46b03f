package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述: 获取通知类未读信息数
 *
 */
public final class MessageUnReadApi implements c,n_2 {


    /**
     * 消息id
     */
    public int msgId;

    /**
     * type
     */
    public int type;

    @Override
    public String getApi() {
        return "msg/unread";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    public final static class Bean {


        /**
         * focus : 1
         * focusMsgId : 1
         * lastOrderType : 1
         * lastOrderId : 1
         * orders : 1
         * normals : 1
         * givens : 1
         */

        public int focus;
        /**
         * Message and order ids are long; the counters are int.
         */
        public long focusMsgId;
        public int lastOrderType;
        public long lastOrderId;
        public int orders;
        public int normals;
        public int givens;
    }
}
