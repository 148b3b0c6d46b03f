/*
 * Posts one land number as the form field landNo to index/pv. The number can only be set through
 * the constructor, and no data is read from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class PVApi implements IRequestApi,IRequestType {

    /**
     * 领地编号
     */
    private String landNo;

    public PVApi(String landNo) {
        this.landNo = landNo;
    }

    @Override
    public String getApi() {
        return "index/pv";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {

    }
}
