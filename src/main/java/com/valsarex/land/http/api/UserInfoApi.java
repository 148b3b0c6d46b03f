/*
 * Fetches a user's home page data by placing the user id in the path user/home/{id} and sending it
 * as a form request. The reply holds profile text and counts such as fans, shares, collects,
 * likes, lands and focus.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * desc   : 用户信息首页
 * */
public final class UserInfoApi implements IRequestApi, IRequestType {

    /**
     * Only the constructor sets this field, so the id fixed at construction builds the path for
     * the object's whole life.
     */
    private int userId;

    public int getUserId() {
        return userId;
    }

    public UserInfoApi(int userId) {
        this.userId = userId;
    }

    @Override
    public String getApi() {
        // For userId 7 the path is user/home/7.
        return "user/home/" + userId;
    }


    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public static final class Bean {

        public int userId;
        public String nickName;
        public String headImg;
        public String about;
        public int focusType;
        public int fansNum;
        public int shareNum;
        public int collectNum;
        public int likesNum;
        public int landNumber;
        public int focusNum;
    }
}
