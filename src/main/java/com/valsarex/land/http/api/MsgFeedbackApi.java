/*
 * Posts accept as true or false for one msgId to msg/feedback as JSON. The reply Bean returns a
 * land code, an area name and a receive flag.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class MsgFeedbackApi implements IRequestApi,IRequestType {


    public int msgId;
    public boolean accept;

    @Override
    public String getApi() {
        return "msg/feedback";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public static class Bean{
        public String landCode;
        public String areaName;
        public boolean receive;
    }
}
