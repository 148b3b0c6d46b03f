package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述:  替换领地
 */
public final class ReplaceLandApi implements c,n_2{

//    {
//        "msgId":1, //替换领地的通知id
//            "oldCode":"1", //替换的领地
//            "curCode":"12", //当前位置的领地
//            "cityCode":"1"//当前位置的城市
//    }


    public int msgId;
    public String oldCode;
    public String curCode;
    public String cityCode;
    /**
     * Current position sent along with curCode.
     */
    public double curLat;
    public double curLng;

    @Override
    public String getApi() {
        return "land/replace";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean {
    }
}
