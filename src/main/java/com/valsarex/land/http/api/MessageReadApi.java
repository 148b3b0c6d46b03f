/*
 * Posts msgId and type as a form to msg/read2. msgId is a long here, while the other message
 * requests declare it as int. The Bean is empty.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class MessageReadApi implements IRequestApi,IRequestType {


    public long msgId;
    public int type;


    @Override
    public String getApi() {
        return "msg/read2";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {


    }
}
