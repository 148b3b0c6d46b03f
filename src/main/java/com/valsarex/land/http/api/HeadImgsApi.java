/*
 * Requests the avatar image set from entry/headImgs as a form request with no parameters. Each
 * returned Bean pairs one image address with its sort position.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  头像组
 */
public final class HeadImgsApi implements IRequestApi, IRequestType {
    @Override
    public String getApi() {
        return "entry/headImgs";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {
        public String fileUrl;
        public int sortNo;
    }
}
