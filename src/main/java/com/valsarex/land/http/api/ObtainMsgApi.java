/*
 * Requests msg/obtainMsg as a form request with no parameters and reads the reply as a single
 * LandBean, including its msgId field.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ObtainMsgApi implements IRequestApi,IRequestType {


    @Override
    public String getApi() {
        return "msg/obtainMsg";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean  extends NearByLandApi.Bean.LandBean {
    }
}
