/*
 * Sends a user id, an op id, an order id and a pay scene as JSON to zfb/payApi/createZfbOrder, the
 * same request fields as WXPayApi. Its empty Bean maps no fields from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ZFBPayApi implements IRequestApi, IRequestType {

    public int userId;
    public String opId;
    public long orderId;
    public String payScene;


    @Override
    public String getApi() {
        return "zfb/payApi/createZfbOrder";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public static class Bean {

    }
}
