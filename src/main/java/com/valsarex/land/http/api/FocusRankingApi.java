package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

import java.io.Serializable;

/**
 * Form request with no parameters; the rows are RankingBean.
 */
public final class FocusRankingApi implements c, n_2, Serializable {
    public final static class Bean extends RankingBean {


    }

    @Override
    public a getType() {
        return a.FORM;
    }
    @Override
    public String getApi() {
        return "ranking/focusRankingList";
    }
}
