/*
 * Form-encoded request that sends an order id and a free-text reason. Because it is Serializable,
 * an instance can be put into an Intent or Bundle.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CancleOrderApi implements IRequestApi, IRequestType, Serializable {
    public long orderId;
    public String reason;
    public final static class Bean{

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "order/cancle";
    }
}
