package com.valsarex.land.http.api;

import java.io.Serializable;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * 描述: 发表视频或图片
 * 
 */
public final class PublishDynamic2Api implements c,n_2,Serializable {


    
    /**
     * Publishes a dynamic for the land with this id.
     */
    public int landId;
    public int dynamicType;//动态类型:0-视频,1-图片
    /**
     * Multiple addresses are joined with commas into this one string.
     */
    public String dynamicFileUrl;//视频url或者图片,多个以,分割
    public String dynamicDescribe;//动态描述
    public String videoFaceUrl;//视频头图

    @Override
    public String getApi() {
        return "user/pushDynamic";
    }

    @Override
    public a getType() {
        return a.JSON;
    }

    public final static class Bean implements Serializable{
    }
}
