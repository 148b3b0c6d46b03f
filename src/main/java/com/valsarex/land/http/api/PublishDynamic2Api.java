/*
 * Publishes a post to user/pushDynamic as JSON, carrying a land id, a type, one or more
 * comma-joined file addresses, a description and a video cover. The request and its empty Bean are
 * Serializable.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述: 发表视频或图片
 * 
 */
public final class PublishDynamic2Api implements IRequestApi,IRequestType,Serializable {


    
    public int landId;
    public int dynamicType;//动态类型:0-视频,1-图片
    public String dynamicFileUrl;//视频url或者图片,多个以,分割
    public String dynamicDescribe;//动态描述
    public String videoFaceUrl;//视频头图

    @Override
    public String getApi() {
        return "user/pushDynamic";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean implements Serializable{
    }
}
