package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述:  修改用户信息 -》头像，昵称
 *
 */
public final class UpdateUserInfoApi implements c,n_2 {


    public String headImg;
    public String nickName;

    /**
     * Either value may be null when only one of them changes.
     */
    public UpdateUserInfoApi(String headImg, String nickName) {
        this.headImg = headImg;
        this.nickName = nickName;
    }

    public UpdateUserInfoApi(){}

@Override
public String getApi() {
    return "user/updInfo";
}

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean {
    }
}
