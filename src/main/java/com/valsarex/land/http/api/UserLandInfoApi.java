/*
 * Fetches one land's details by appending the land id to metaland/userhome/getUserLandInfo/ and
 * sending it as a form request. The reply combines the land's position, owner, name and number,
 * images, city and type fields.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * desc   :  土地详情信息
 */
public final class UserLandInfoApi implements IRequestApi, IRequestType {

    public int landId;

    public UserLandInfoApi(int landId) {
        this.landId = landId;
    }

    @Override
    public String getApi() {
        return "metaland/userhome/getUserLandInfo/" + landId;
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public static final class Bean {

        /**
         * Longitude comes before latitude here, the reverse of UserIndexDataApi's constructor
         * order.
         */
        public double lng;
        public double lat;
        public int id;
        public int userId;
        public String nickName;
        public String headImg;
        public String landName;
        /**
         * This is a String here, while UserInfoApi.Bean declares a field of the same name as int.
         */
        public String landNumber;
        public String landFaceImg;
        public String cityName;
        public String landformsFaceImg;
        public int landType;
        public String landFormsName;
        public int concert;
        public int isUser;

    }
}
