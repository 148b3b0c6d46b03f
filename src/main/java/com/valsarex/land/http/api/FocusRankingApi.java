/*
 * Form-encoded, Serializable request for the focus ranking list, with no parameters. Its Bean adds
 * nothing to RankingBean, the same shape CityRankingApi uses.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public final class FocusRankingApi implements IRequestApi, IRequestType, Serializable {
    public final static class Bean extends RankingBean {


    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "ranking/focusRankingList";
    }
}
