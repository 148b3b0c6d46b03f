/*
 * JSON request to order/feedback that sends an order id with a boolean accept flag; its Bean
 * declares no fields.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class FeedBackApi implements IRequestApi, IRequestType {
    public boolean accept;
    public long orderId;


    public static class Bean {

    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "order/feedback";
    }
}
