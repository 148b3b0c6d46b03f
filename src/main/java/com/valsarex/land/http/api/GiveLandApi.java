/*
 * Form-encoded request to land/giving that sends a land code and an int fansId, both public fields
 * the caller sets.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GiveLandApi implements IRequestApi, IRequestType {
    public String landCode;
    public int fansId;

    public final static class Bean{
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "land/giving";
    }
}
