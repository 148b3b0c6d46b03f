/*
 * JSON request to user/init that sends a head image and a nickname together; it declares no Bean
 * of its own.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class CompleteUserApi implements IRequestApi, IRequestType {
    public String headImg;
    public String nickName;

    /**
     * Arguments come as headImg then nickName, and both are stored without checks.
     */
    public CompleteUserApi(String headImg, String nickName){
        this.nickName = nickName;
        this.headImg = headImg;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "user/init";
    }
}
