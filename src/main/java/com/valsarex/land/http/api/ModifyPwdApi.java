/*
 * Sends the new password as the single JSON field accountPwd to user/updUserPass; the empty Bean
 * means no data is read from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述: 修改密码
 *
 */
public final class ModifyPwdApi implements IRequestApi,IRequestType {

    public String accountPwd;

    @Override
    public String getApi() {
        return "user/updUserPass";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {

    }
}
