/*
 * Describes a paged query of one user's lands at land/userLands. The four public fields are sent
 * as a JSON body, with curPage and pageSize picking the page and userId and cityCode narrowing the
 * lands. The reply is read into Bean, a page header holding a list of Records. Each Records entry
 * carries one land's place, codes, owner, follow state and pv count.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class LandApi implements IRequestApi, IRequestType {


    public int userId;
    public String cityCode;
    public int pageSize;
    public int curPage;

    @Override
    public String getApi() {
        return "land/userLands";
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
         * records : [{"areaCode":"350128001001036005036033","cityName":"xxname","landHash":"I95VO9wWihwE5l5Nv7EJJFXgDvbAaPfIlbvC+er7BLE=","landLat":1.1,"provName":"xxxpname","headImg":"","nickName":"","userId":0,"focusType":1,"landLng":1.11,"landCode":"35012800100103600503611","modelUrl":"","faceImg":"","pv":23}]
         * pages : 1
         */

        public int total;
        /**
         * size, current and pages come from the same page header as total; in the sample, one
         * record gives total 1 and pages 1.
         */
        public int size;
        public int current;
        public int pages;
        /**
         * Gson leaves this null when the reply has no records key, so code that iterates over it
         * must check for null first.
         */
        public List<Records> records;

        public static class Records {
            /**
             * areaCode : 350128001001036005036033
             * cityName : xxname
             * landHash : I95VO9wWihwE5l5Nv7EJJFXgDvbAaPfIlbvC+er7BLE=
             * landLat : 1.1
             * provName : xxxpname
             * headImg :
             * nickName :
             * userId : 0
             * focusType : 1
             * landLng : 1.11
             * landCode : 35012800100103600503611
             * modelUrl :
             * faceImg :
             * pv : 23
             */

            public String areaCode;
            public String cityName;
            public String landHash;
            /**
             * The coordinates are doubles, so fractional values such as the sample's 1.1 and 1.11
             * keep their decimals.
             */
            public double landLat;
            public double landLng;
            public String provName;
            public String headImg;
            public String nickName;
            public int userId;
            public int focusType;//1.未关注 2.单向关注 3.互相关注
            public String landCode;
            public String modelUrl;
            public String faceImg;
            /**
             * pv is read as a plain int; the sample gives 23, and it reads as 0 when the key is
             * missing.
             */
            public int pv;
        }
    }
}
