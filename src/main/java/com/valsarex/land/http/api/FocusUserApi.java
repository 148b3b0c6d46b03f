/*
 * Form-encoded request that sends one user id to user/focusUser. CancleFocusUserApi sends the same
 * field to its own path.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class FocusUserApi implements IRequestApi, IRequestType {
    public int userId;

    public FocusUserApi(int userId){
        this.userId = userId;
    }

    public final static class Bean{

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "user/focusUser";
    }
}
