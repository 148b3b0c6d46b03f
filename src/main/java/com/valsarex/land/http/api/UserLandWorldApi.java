package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * Form request that sends the land type to enter.
 */
public final class UserLandWorldApi implements c, n_2 {

    public int landType;

    public UserLandWorldApi(int landType) {
        this.landType = landType;
    }

    @Override
    public String getApi() {
        return "metaland/index/intoLandTypeWorld";
    }

    @Override
    public a getType() {
        return a.FORM;
    }

    public static final class Bean {

        /**
         * Here id is a String, unlike the int ids in the other beans.
         */
        public String id;
        public int landformsType;
        public String landformsName;
        public String landformsFaceImg;
    }
}
