/*
 * Asks the server to prepare a WeChat Pay order by sending a user id, an op id, an order id and a
 * pay scene as JSON to wx/payApi/prePayOrder. The reply carries the values the client needs to
 * start payment, such as app and merchant ids, prepay id, nonce, timestamp, package and signature.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class WXPayApi implements IRequestApi, IRequestType {

    public int userId;
    public String opId;
    /**
     * Declared long, so order ids beyond the int range keep their full value.
     */
    public long orderId;
    public String payScene;

    public static class Bean {

        public String url;
        public String mchId;
        public String appId;
        public String prepayId;
        public String signType;
        public String noncestr;
        public String payScene;
        public String timestamp;
        public String paySign;
        public String packageStr;
    }

    @Override
    public String getApi() {
        return "wx/payApi/prePayOrder";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

}
