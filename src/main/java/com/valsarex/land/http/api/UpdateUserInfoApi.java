/*
 * Sends headImg and nickName as a JSON body to user/updInfo. Either use the two-argument
 * constructor, or use the empty one and set the public fields before sending.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  修改用户信息 -》头像，昵称
 *
 */
public final class UpdateUserInfoApi implements IRequestApi,IRequestType {


    public String headImg;
    public String nickName;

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
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {
    }
}
