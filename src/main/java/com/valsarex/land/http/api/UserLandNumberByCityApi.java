/*
 * Describes a form request to metaland/index/getUserLandNumberByCity that carries the province
 * string passed to the constructor.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserLandNumberByCityApi implements IRequestApi, IRequestType {


    public String province;

    public UserLandNumberByCityApi(String province) {
        this.province = province;
    }

    @Override
    public String getApi() {
        return "metaland/index/getUserLandNumberByCity";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    /**
     * Declares no fields, so nothing from the reply is mapped onto it.
     */
    public static final class Bean {

    }

}
