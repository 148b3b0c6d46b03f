/*
 * Requests one page of a user's lands as a JSON body carrying the page number, page size and user
 * id. Each record carries the owner's name, image and id, plus the land's code and hash, province,
 * city and area code. It also has a pv count, model and face image URLs, a focus type and
 * coordinates.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserLandsApi implements IRequestApi, IRequestType {

    public int curPage;
    public int pageSize;
    public int userId;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "land/userLands";
    }


    public static final class Bean {

        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * maxLimit and countId are typed Object and orders is List<?>, so their contents stay
         * untyped and need a cast or type check before use.
         */
        public Object maxLimit;
        public Object countId;
        public boolean optimizeCountSql;
        public boolean searchCount;
        public List<?> orders;
        public List<Records> records;


        public static class Records {

            public String nickName;
            public String headImg;
            public int userId;
            public String landCode;
            public String landHash;
            public String provName;
            public String cityName;
            public String areaCode;
            public int pv;
            public String modelUrl;
            public String faceImg;
            public int focusType;
            public double landLng;
            public double landLat;

        }
    }

}
