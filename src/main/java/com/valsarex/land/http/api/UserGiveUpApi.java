/*
 * Builds a form-encoded request whose path ends with the land id, so each land gets its own URL
 * under metaland/userhome/delete.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserGiveUpApi implements IRequestApi, IRequestType {

    public int landId;

    public UserGiveUpApi(int landId) {
        this.landId = landId;
    }

    @Override
    public String getApi() {
        // The id is read when the path is built, so landId 42 gives metaland/userhome/delete/42.
        return "metaland/userhome/delete/" + landId;
    }


    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public static final class Bean {
    }
}
