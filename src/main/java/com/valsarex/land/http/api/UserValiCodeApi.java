/*
 * Sends a phone number, a code and a cancel value as a JSON body to user/userValiCode. Its empty
 * Bean maps no fields from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserValiCodeApi implements IRequestApi, IRequestType {

    public int cancel;
    public String code;
    public String phoneNo;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "user/userValiCode";
    }


    public static final class Bean {
    }
}
