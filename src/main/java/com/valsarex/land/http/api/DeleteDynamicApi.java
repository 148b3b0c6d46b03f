/*
 * Form-encoded request that deletes one dynamic entry by id together with its file URL. The
 * request and its empty Bean are Serializable, so either can travel in an Intent.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class DeleteDynamicApi implements IRequestApi, IRequestType, Serializable {
    public int dynamicId;
    public String fileUrl;

    public final static class Bean implements Serializable{
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "user/deleteDynamicfile";
    }
}
