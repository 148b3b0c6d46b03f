package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

import java.io.Serializable;

/**
 * Form request with no fields; the response has the RankingBean shape.
 */
public final class WholeRankingApi implements c, n_2, Serializable {

    @Override
    public String getApi() {
        return "ranking/allRankingList";
    }


    @Override
    public a getType() {
        return a.FORM;
    }

    public static final class Bean extends RankingBean {

    }
}
