/*
 * Requests the land ranking list from ranking/landRankingList as a form request with no
 * parameters. Its Bean adds nothing to RankingBean's fields.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/***
 * @Description: 领地排行榜
 *
 */
public final class LandRankingApi implements IRequestApi, IRequestType {


    @Override
    public String getApi() {
        return "ranking/landRankingList";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean extends RankingBean{
    }
}
