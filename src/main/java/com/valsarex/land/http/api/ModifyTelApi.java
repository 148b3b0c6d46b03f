/*
 * Sends phoneNo together with code as a JSON body to user/updUserPhone; the empty Bean means no
 * data is read from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  修改手机号码
 * 
 */
public final class ModifyTelApi implements IRequestApi,IRequestType {


    public String phoneNo;
    public String code;

    @Override
    public String getApi() {
        return "user/updUserPhone";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {
    }
}
