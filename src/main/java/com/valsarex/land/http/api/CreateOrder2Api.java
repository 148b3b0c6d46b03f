/*
 * JSON request to order/create describing one goods entry plus order type, title, remark and a
 * coupon flag. Bean holds amount, countdown and orderId.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CreateOrder2Api implements IRequestApi, IRequestType, Serializable {
    public GoodDto goodDto;
    public int orderType;
    public String remark;
    public String title;
    /**
     * isUseCoupon is an int rather than a boolean, so the body carries a number for it.
     */
    public int isUseCoupon;

    public final static class Bean implements Serializable{
        public double amount;
        public int countdown;
        public long orderId;
    }

    /**
     * GoodDto is Serializable along with the outer class, so a whole request, nested goods
     * included, can be put into an Intent.
     */
    public static class GoodDto implements Serializable{
        public String areaCode;
        public String iosGoodsId;
        public String landCode;
        public double lat;
        public double lng;
        public int num;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "order/create";
    }
}
