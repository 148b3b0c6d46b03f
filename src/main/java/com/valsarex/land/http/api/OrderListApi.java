/*
 * Pages through orders at order/list by sending curPage and pageSize as JSON. The reply is a page
 * header with hitCount and searchCount flags and a list of Records. Each record is one order,
 * holding the seller, amount, status, goods and a countdown.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class OrderListApi implements IRequestApi,IRequestType {


    public int pageSize;
    public int curPage;

    @Override
    public String getApi() {
        return "order/list";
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
         * records : [{"sellUserId":1,"amount":1,"nickName":"x","createTime":"2017-10-12 15:06:22","orderStatus":1,"orderId":1,"goodsHash":"1","goodsName":"河南省鹤壁市濬县0000007","givingDes":"shanggou","goodsCode":"10000003131829","countdown":3600000,"orderType":1},{"sellUserId":1,"amount":1,"nickName":"x","createTime":"2017-10-12 15:06:22","orderStatus":1,"orderId":1,"goodsHash":"1","goodsName":"河南省鹤壁市濬县0000007","givingDes":"shanggou","goodsCode":"10000003131829","countdown":3600000,"orderType":1}]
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

        public static class Records {
            /**
             * sellUserId : 1
             * amount : 1.0
             * nickName : x
             * createTime : 2017-10-12 15:06:22
             * orderStatus : 1
             * orderId : 1
             * goodsHash : 1
             * goodsName : 河南省鹤壁市濬县0000007
             * givingDes : shanggou
             * goodsCode : 10000003131829
             * countdown : 3600000
             * orderType : 1
             */

            public int sellUserId;
            /**
             * amount is a double, so the sample's 1 reads as 1.0.
             */
            public double amount;
            public String nickName;
            /**
             * createTime stays as text in the sample's year-month-day hour:minute:second form;
             * nothing here parses it.
             */
            public String createTime;
            public int orderStatus;
            /**
             * orderId is a long, unlike the int ids elsewhere, so values above 2147483647 still
             * fit.
             */
            public long orderId;
            public String goodsHash;
            public String goodsName;
            public String givingDes;
            public String goodsCode;
            /**
             * countdown is an int; the sample's 3600000 fits well inside the int range.
             */
            public int countdown;
            public int orderType;
        }
    }
}
