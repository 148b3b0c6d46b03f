/*
 * Posts a report about the user id in targUser, with extra text in ext, to user/userDenounce as
 * JSON. Both the request and its empty reply are Serializable.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ReportApi implements IRequestApi,IRequestType,Serializable {

    public int targUser;

    public String ext;

    @Override
    public String getApi() {
        return "user/userDenounce";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean implements Serializable{

    }
}
