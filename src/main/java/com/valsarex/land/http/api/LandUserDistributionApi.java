/*
 * Asks index/userLandRotation for the lands of users around a position. The coordinates, area
 * code, paging, level and isInit go out as JSON. The reply carries two counts, the caller's
 * current land and a page of nearby lands, and both land types use NearByLandApi's LandBean.
 * Sample records also hold keys such as areaName, today, explain and recomData; Gson skips keys
 * with no matching field, so only LandBean's own fields are read.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/***
 * @Description:   领地周边的用户分布
 *
 */
public final class LandUserDistributionApi implements IRequestApi, IRequestType {


    public double latitude;
    public double longitude;
    public String areaCode;
    public int pageSize;
    public int curPage;
    public int level;
    public int isInit;

    @Override
    public String getApi() {
        return "index/userLandRotation";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {

        /**
         * emptyNum : 1
         * provLandCout : 1
         * landUserListIPage : {"total":1,"size":1,"current":1,"records":[{"landCode":"1","landNumber":"1","landTime":"1","userId":1,"landLng":1.1,"landLat":1.1,"landName":"1","cityName":"1","landHash":"1","provName":"1","areaName":"x",
         * "today":"xx",
         * "nickName":"x",  "headImg":"x","focusType":"1","newLand":"0","recomData":"0","explain":"更新原因:1"},{"landCode":"1","landNumber":"1","landTime":"1","userId":1,"landLng":1.1,"landLat":1.1,"landName":"1","cityName":"1","landHash":"1","provName":"1","explain":"更新原因:0"}],"pages":1}
         * currentLand : {"landNumber":"1","userId":0,"landName":"","cityName":"福州市","provName":"福建省","explain":"当前位置"}
         */

        public int emptyNum;
        public int provLandCout;
        public LandUserListIPage landUserListIPage;
        /**
         * currentLand reuses LandBean; in the sample it describes the current position, with
         * userId 0 and an empty landName.
         */
        public NearByLandApi.Bean.LandBean currentLand;

        public static class LandUserListIPage {
            /**
             * total : 1
             * size : 1
             * current : 1
             * records : [{"landCode":"1","landNumber":"1","landTime":"1","userId":1,"landLng":1.1,"landLat":1.1,"landName":"1","cityName":"1","landHash":"1","provName":"1","areaName":"x","nickName":"x",
             * "today":"xx",
             * "headImg":"x","focusType":"1","newLand":"0","recomData":"0","explain":"更新原因:1"},{"landCode":"1","landNumber":"1","landTime":"1","userId":1,"landLng":1.1,"landLat":1.1,"landName":"1","cityName":"1","landHash":"1","provName":"1","explain":"更新原因:0"}]
             * pages : 1
             */

            public int total;
            public int size;
            public int current;
            public int pages;
            /**
             * This is null when the reply has no records key and empty when the reply sends an
             * empty array.
             */
            public List<NearByLandApi.Bean.LandBean> records;


        }
    }
}
