package com.valsarex.land.http.api;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/***
 * @Description: 设置领地扩展
 *
 */
public final class SetLandExtApi implements c, n_2 {


    /**
     * 领地头图地址
     */
    public String faceImg; //领地上传头像就添加一个字段,地址
    /**
     * Land whose face image is being set.
     */
    public String landCode;

    @Override
    public String getApi() {
        return "land/setLandExt";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean {
    }
}
