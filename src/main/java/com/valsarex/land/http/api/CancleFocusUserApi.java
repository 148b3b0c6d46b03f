/*
 * Form-encoded request that sends one user id to the user/unfucusUser path. FocusUserApi sends the
 * same field to user/focusUser.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CancleFocusUserApi implements IRequestApi, IRequestType {
    public int userId;

    public CancleFocusUserApi(int userId){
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
        return "user/unfucusUser";
    }
}
