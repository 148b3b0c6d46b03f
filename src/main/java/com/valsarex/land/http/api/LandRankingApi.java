package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/***
 * @Description: 领地排行榜
 *
 */
public final class LandRankingApi implements c, n_2 {


    @Override
    public String getApi() {
        return "ranking/landRankingList";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    /**
     * The ranking row shape is inherited entirely from RankingBean.
     */
    public final static class Bean extends RankingBean{
    }
}
