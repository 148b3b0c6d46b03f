/*
 * Sends a land replacement to land/replace as a JSON body. It carries the notice msgId, the old
 * and current land codes, the city code and the current coordinates. The empty Bean reads nothing
 * back.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  替换领地
 */
public final class ReplaceLandApi implements IRequestApi,IRequestType{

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
    public double curLat;
    public double curLng;

    @Override
    public String getApi() {
        return "land/replace";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {
    }
}
