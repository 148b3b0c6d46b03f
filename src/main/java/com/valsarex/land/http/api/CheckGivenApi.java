/*
 * Form-encoded request carrying a single land code to land/chkgiven. No constructor sets landCode,
 * so callers assign the public field before sending.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CheckGivenApi implements IRequestApi, IRequestType {
    public String landCode;

    public final static class Bean{

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "land/chkgiven";
    }
}
