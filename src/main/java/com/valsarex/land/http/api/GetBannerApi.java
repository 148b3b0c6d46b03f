/*
 * Form-encoded request to entry/getswiper with no parameters. Each Bean pairs an id with a file
 * URL and a showLoc string.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GetBannerApi implements IRequestApi, IRequestType {

    public final static class Bean{
        public String fileUrl;

        public int id;

        public String showLoc;
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "entry/getswiper";
    }
}
