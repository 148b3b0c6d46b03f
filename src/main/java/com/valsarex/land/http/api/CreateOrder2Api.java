package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON order creation for a single good. The response gives amount, countdown and orderId, and
 * every class is Serializable so the objects can pass through Intents.
 */
public final class CreateOrder2Api implements c, n_2, Serializable {
    public GoodDto goodDto;
    public int orderType;
    public String remark;
    public String title;
    public int isUseCoupon;

    public final static class Bean implements Serializable{
        public double amount;
        public int countdown;
        public long orderId;
    }

    /**
     * Describes the one good being bought; num is its quantity.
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
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "order/create";
    }
}
