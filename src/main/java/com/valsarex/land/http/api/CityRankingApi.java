package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

import java.io.Serializable;

/**
 * Form request; the response rows reuse RankingBean.
 */
public final class CityRankingApi implements c, n_2, Serializable {
    public String areaCode;

    public CityRankingApi(String areaCode){
        this.areaCode = areaCode;
    }

    public final static class Bean extends RankingBean {

    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "ranking/getCityRankingList";
    }
}
