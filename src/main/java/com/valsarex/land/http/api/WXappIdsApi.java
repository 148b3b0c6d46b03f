/*
 * Describes a form request to entry/appIds that takes no parameters and returns three id strings:
 * appAppId, minAppId and minAppOid.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class WXappIdsApi implements IRequestApi, IRequestType {
    @Override
    public String getApi() {
        return "entry/appIds";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public static final class Bean {
        public String appAppId;
        public String minAppId;
        public String minAppOid;
    }
}
