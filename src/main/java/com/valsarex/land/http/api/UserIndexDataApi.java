package com.valsarex.land.http.api;

import java.util.List;

import l.k.d.i.c;
import l.k.d.i.n_2;
import l.k.d.m.a;

/**
 * The JSON body carries the position used to build the index data.
 */
public final class UserIndexDataApi implements c, n_2 {

    public double latitude;
    public double longitude;

    public UserIndexDataApi(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getApi() {
        return "index/getUserIndexData";
    }

    @Override
    public a getType() {
        return a.JSON;
    }


    public static final class Bean {

        /**
         * Geohash of the current position, as returned with the response.
         */
        public String curGeoHash;
        public int freeNum;
        public CurLandUser curLandUser;
        /**
         * Per-city land counts; haveNum is given against maxNum for each city.
         */
        public List<CityLandList> cityLandList;


        public static class CurLandUser {

            public int userId;
            public String nickName;
            public String headImg;

        }

        public static class CityLandList {


            public String cityName;
            public String provName;
            public String areaCode;
            public int maxNum;
            public int haveNum;
        }
    }

}
