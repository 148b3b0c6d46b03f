/*
 * Pages through a user's city lands at land/cityLand, sending userId, curPage and pageSize as
 * JSON. The reply is a page header with hitCount and searchCount flags and a list of Records. Each
 * record holds the owner, place, face image, model address and land counts.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserCityLandApi implements IRequestApi,IRequestType {

    /**
     * 用户id
     */
    public int userId;
    public int curPage;
    public int pageSize;

    @Override
    public String getApi() {
        return "land/cityLand";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {


        /**
         * total : 1
         * size : 1
         * current : 1
         * hitCount : false
         * records : [{"headImg":"xx","nickName":"xx","provName":"xxx","cityName":"xx","faceImg":"xx","userId":1,"haveNum":1,"areaCode":"xx","maxNum":1,"modelUrl":"xx"}]
         * searchCount : true
         * pages : 1
         */

        public int total;
        public int size;
        public int current;
        public boolean hitCount;
        public boolean searchCount;
        public int pages;
        public List<Records> records;

        public static class Records implements Serializable {


            /**
             * focusType :
             * headImg : xx
             * nickName : xx
             * provName : xxx
             * cityName : xx
             * faceImg : xx
             * userId : 1
             * haveNum : 1
             * areaCode : xx
             * maxNum : 1
             * modelUrl : xx
             */

            public String headImg;
            public String nickName;
            public String provName;
            public String cityName;
            public String faceImg;
            public int userId;
            /**
             * haveNum and maxNum are separate counts; the sample gives 1 for each, and missing
             * keys read as 0.
             */
            public int haveNum;
            public String areaCode;
            public int maxNum;
            public String modelUrl;
            /**
             * The sample leaves focusType empty, but Gson fails on an empty string for an int
             * field, so the reply must either send a number or omit the key.
             */
            public int focusType;
        }
    }
}
