/*
 * Pages through the messages of one group at msg/groupList, sending groupType, userId, nickName
 * and paging as JSON. The records are read as plain MessageBaseBean, so every group's records
 * share one type and expose groupType and msgType as fields.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class MessageGroupListApi implements IRequestApi, IRequestType {


    public int groupType;
    public int userId;
    public String nickName;
    public int curPage;
    public int pageSize;

    @Override
    public String getApi() {
        return "msg/groupList";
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
         * records : [{"nickName":"x","msgTime":"x","msgType":1,"sourceUser":{"headImg":"x","nickName":"x","userId":1},"focusType":1,"msgId":1,"readFlag":1,"landVo":{"areaCode":"x","cityName":"灞桥区","msgId":"彬县","landLng":108.02,"landLat":35.07,"landName":"","cityLine":"4","provName":"陕西省","areaName":"咸阳市","msgTime":"2016-08-29 06:34:46","landCode":"91010527","landHash":"ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si="},"userId":1,"msgContent":"x"},{"nickName":"x","msgTime":"x","msgType":1,"sourceUser":{"headImg":"x","nickName":"x","userId":1},"focusType":1,"msgId":1,"readFlag":1,"landVo":{"areaCode":"x","cityName":"x","msgId":"x","landLng":1,"landLat":1,"landName":"x","cityLine":"x","provName":"x","areaName":"x","msgTime":"x","landCode":"x","landHash":"x"},"userId":1,"msgContent":"x"}]
         * searchCount : true
         * pages : 1
         */

        public int total;
        public int size;
        public int current;
        /**
         * hitCount and searchCount are page flags from the reply; the sample gives false and true,
         * and absent keys read as false.
         */
        public boolean hitCount;
        public boolean searchCount;
        public int pages;
        /**
         * The sample shows two records. An empty page gives an empty list, and a missing key gives
         * null.
         */
        public List<MessageBaseBean> records;


    }
}
