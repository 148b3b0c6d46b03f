/*
 * Sends a form request to logout with no parameters; the empty Bean means no data is read from the
 * reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述: 注销登录
 */
public final class LogoutApi implements IRequestApi,IRequestType {

    @Override
    public String getApi() {
        return "logout";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {

    }


}
