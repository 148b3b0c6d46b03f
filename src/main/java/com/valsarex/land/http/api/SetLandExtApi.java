/*
 * Sets a land's face image by sending landCode and faceImg as JSON to land/setLandExt; the Bean is
 * empty, so no data is read from the reply.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/***
 * @Description: 设置领地扩展
 *
 */
public final class SetLandExtApi implements IRequestApi, IRequestType {


    /**
     * 领地头图地址
     */
    public String faceImg; //领地上传头像就添加一个字段,地址
    public String landCode;

    @Override
    public String getApi() {
        return "land/setLandExt";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {
    }
}
