/*
 * JSON request to usedExchangeCode that sends an order id and an exchange code. The request is
 * Serializable, while its empty Bean is not.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ExchangeCodeApi implements IRequestApi, IRequestType, Serializable {
    public long orderId;
    public String exchangeCode;

    public final static class Bean {

    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "usedExchangeCode";
    }
}
