package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * JSON request to set the profile. The constructor takes headImg first, then nickName.
 */
public final class CompleteUserApi implements c, n_2 {
    public String headImg;
    public String nickName;

    public CompleteUserApi(String headImg, String nickName){
        this.nickName = nickName;
        this.headImg = headImg;
    }

    @Override
    public a getType() {
        return a.JSON;
    }
    @Override
    public String getApi() {
        return "user/init";
    }
}
