/*
 * Request to entry/code using the library's default body type. The setters return this, so calls
 * can be chained, as in new GetCodeApi().setPhone(p).setType(1).
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {
    public int type;
    private String phone;

    public GetCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "entry/code";
    }
}
