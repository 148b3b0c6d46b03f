/*
 * Form-encoded request to index/shareFreeNum with no parameters. Its Bean declares no fields, so
 * no response data is held in it.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GetShareFreeNumApi implements IRequestApi, IRequestType {
    public final static class Bean{
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "index/shareFreeNum";
    }
}
