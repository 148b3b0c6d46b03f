/*
 * Form-encoded, Serializable request for the ranking list of one area code. Its Bean adds nothing
 * to RankingBean, so results have the same fields as FocusRankingApi.Bean.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public final class CityRankingApi implements IRequestApi, IRequestType, Serializable {
    public String areaCode;

    public CityRankingApi(String areaCode){
        this.areaCode = areaCode;
    }

    public final static class Bean extends RankingBean {

    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "ranking/getCityRankingList";
    }
}
