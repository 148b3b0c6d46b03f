/*
 * Loads one land's detail page from land/landInfo, sending landCode as JSON. The reply carries the
 * owner, place, counts, follow state and a list of posts. Each post has its file addresses,
 * description, type and cover. Bean and its post class are both Serializable.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述:  个人动态
 * 
 */
public final class TrendsListApi implements IRequestApi,IRequestType {


    public String landCode;

    @Override
    public String getApi() {
        return "land/landInfo";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean implements Serializable {


        /**
         * userId : 12
         * landId : 12
         * isCollect : 13
         * provName : xxx
         * cityName : xx
         * areaCode : xx
         * faceImg : xx
         * landHash : xx
         * nickName : x
         * headImg : 11
         * modelUrl : 23
         * landLng : xx
         * landLat : xx
         * userDynamicVoList : [{"id":23,"dynamicDescribe":"1212","dynamicType":1},{"id":23,"dynamicDescribe":"1212","dynamicType":1}]
         */

        public int userId;
        public int landId;
        public int isCollect;
        public String provName;
        public String cityName;
        public String areaCode;
        public String faceImg;
        public String landHash;
        public String nickName;
        public String headImg;
        public String modelUrl;
        /**
         * The sample sends xx for landLng and landLat, but these fields are doubles, so the reply
         * must carry numbers for Gson to parse it.
         */
        public double landLng;
        public double landLat;
        public int pv;
        public String landCode;
        public String landName;

        public int landNumber;
        /**
         * This is null when the reply has no userDynamicVoList key; the sample shows two posts.
         */
        public List<UserDynamicVoList> userDynamicVoList;
        public int focusType;//1.未关注 2.单向关注 3.互相关注

        public static class UserDynamicVoList implements Serializable {

            public String dynamicFileUrl;
            public String dynamicDescribe;
            public int dynamicType;
            public String videoFaceUrl;
            public int id;
            public int userId;
        }
    }
}
