/*
 * Describes a form request to ranking/allRankingList with no parameters, and the reply is read
 * into RankingBean's fields. Because it is Serializable, the request object can go wherever Java
 * serialization is needed.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public final class WholeRankingApi implements IRequestApi, IRequestType, Serializable {

    @Override
    public String getApi() {
        return "ranking/allRankingList";
    }


    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public static final class Bean extends RankingBean {

    }
}
