/*
 * Calls user/userCancel as a form request with no parameters; the empty Bean means no data is read
 * from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserCancelApi implements IRequestApi,IRequestType {

    @Override
    public String getApi() {
        return "user/userCancel";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }



    public final static class Bean {

    }


}
