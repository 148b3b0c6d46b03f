/*
 * Requests index data for one location, sending as a JSON body the latitude and longitude given to
 * the constructor. The reply holds a geohash string, a free count, the current land's user, and a
 * list of city entries. Each city entry has a province, an area code, a maximum and a held count.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserIndexDataApi implements IRequestApi, IRequestType {

    public double latitude;
    public double longitude;

    /**
     * Both parameters are double, so passing longitude first would still compile but send swapped
     * coordinates.
     */
    public UserIndexDataApi(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getApi() {
        return "index/getUserIndexData";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }


    public static final class Bean {

        public String curGeoHash;
        public int freeNum;
        public CurLandUser curLandUser;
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
