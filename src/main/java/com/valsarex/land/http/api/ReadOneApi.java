/*
 * Posts a single msgId as a form field to msg/readOne; the empty Bean means no data is read from
 * the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ReadOneApi implements IRequestApi,IRequestType {

    public int msgId;

    @Override
    public String getApi() {
        return "msg/readOne";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public final static class Bean {




    }
}
