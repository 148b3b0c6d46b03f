/*
 * Describes a form-encoded request to land/like that carries a city code, a record value and a
 * user id. Its empty Bean maps no fields from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserClickLikeAPi implements IRequestApi, IRequestType {

    public String cityCode;
    public int record;
    public int userId;

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        return "land/like";
    }


    public static final class Bean {
    }
}
