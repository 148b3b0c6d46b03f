/*
 * Asks msg/unread for notice counts, posting msgId and type as a form. The reply gives a count for
 * each kind, plus the type and id of the last order and the id of the last focus message. Both ids
 * are longs.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述: 获取通知类未读信息数
 *
 */
public final class MessageUnReadApi implements IRequestApi,IRequestType {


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
    public BodyType getType() {
        return BodyType.FORM;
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
        public long focusMsgId;
        public int lastOrderType;
        public long lastOrderId;
        public int orders;
        public int normals;
        public int givens;
    }
}
