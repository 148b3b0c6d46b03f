/*
 * Describes a form-encoded request whose path carries the message id, so the id travels in the URL
 * itself.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class AgreeLandApi implements IRequestApi, IRequestType {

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
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        // Example: new AgreeLandApi(42) yields the path metaland/msg/agreeLand/42.
        return "metaland/msg/agreeLand/" + msgId;
    }
}
