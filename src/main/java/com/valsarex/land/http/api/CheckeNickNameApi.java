/*
 * Form-encoded request that submits a candidate nickname to user/checkNickname. No constructor
 * sets userNickname, so the caller fills it directly.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CheckeNickNameApi implements IRequestApi, IRequestType {
    public String userNickname;

    public final static class Bean{

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "user/checkNickname";
    }
}
