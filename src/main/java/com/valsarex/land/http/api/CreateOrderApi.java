/*
 * JSON request to wx/payApi/createOrder carrying a goods list, user id and payment choices. The
 * Bean holds prepay id, nonce, package, timestamp, sign type, signature and a URL for the payment
 * step.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CreateOrderApi implements IRequestApi, IRequestType {
    public List<GoodDtoList> goodDtoList;
    public String opId;
    public int orderType;
    public String payScene;
    public int payType;
    public String remark;
    public String title;
    public int userId;
    public int isUseCoupon;

    /**
     * The full constructor sets every field except isUseCoupon, which stays 0 unless it is
     * assigned afterwards.
     */
    public CreateOrderApi(List<GoodDtoList> goodDtoList, String opId, int orderType, String payScene,
                          int payType, String remark, String title, int userId  ){
        this.goodDtoList = goodDtoList;
        this.opId = opId;
        this.orderType = orderType;
        this.payScene = payScene;
        this.payType = payType;
        this.remark = remark;
        this.title = title;
        this.userId = userId;
    }
    /**
     * The empty constructor leaves every field at its default (null for the list and strings, 0
     * for ints), so callers must fill them before sending.
     */
    public CreateOrderApi(){

    }

    public final static class Bean{
        public String appId;
        public String mchId;
        public String noncestr;
        public String packageStr;
        public String payScene;
        public String paySign;
        public String prepayId;
        public String signType;
        public String timestamp;
        public String url;
    }

    /**
     * Each entry pairs a goods id with a quantity, and goodDtoList may hold several entries.
     */
    public static class GoodDtoList {
        public String goodsId;
        public int num;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "wx/payApi/createOrder";
    }
}
