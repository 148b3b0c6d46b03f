/*
 * Posts userId, groupType and lastMsgId as a form request to msg/read; the empty Bean means no
 * data is read from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class MsgReadApi implements IRequestApi, IRequestType {


    public int userId;
    public int groupType;
    public int lastMsgId;


    @Override
    public String getApi() {
        return "msg/read";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {


    }
}
