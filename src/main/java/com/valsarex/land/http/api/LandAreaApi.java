/*
 * Asks index/landArea for a page of lands around a longitude and latitude, sending lng, lat,
 * paging and type as a JSON body. The reply is a page header whose records reuse NearByLandApi's
 * LandBean, so any field added there also appears here.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/***
 * @Description: 领地经纬度 附近的领地 或者 搜索定制城市或市州等偏僻所得
 *
 */
public final class LandAreaApi implements IRequestApi, IRequestType {

    public double lng;
    public double lat;
    public int pageSize;
    public int curPage;
    public int type;


    @Override
    public String getApi() {
        return "index/landArea";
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
         * records : [{"areaCode":"3501","landHashHight":"0","provName":"11546","ciyLineHight":"0","landLng":119.3,"landLat":26.08,"landCode":"1000036005036004","cityLine":"0","landNew":"0","headImg":"","cityName":"福州市","landHash":2096559647,"distinctName":"6004","focusType":"1","landName":"车公庙开发区","landNumber":668,"distinctLine":"4","landType":1,"distinctHight":"0","unLiveChange":1}]
         * pages : 1
         */

        public int total;
        public int size;
        public int current;
        public int pages;
        /**
         * The sample records send landNew rather than newLand; LandBean's alternate serialized
         * name lets both keys fill the same field.
         */
        public List<NearByLandApi.Bean.LandBean> records;


    }
}
