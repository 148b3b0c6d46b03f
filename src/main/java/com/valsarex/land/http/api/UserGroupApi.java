/*
 * Requests one page of message groups as a JSON body carrying the page number and size. Each
 * returned record pairs the last message's text, time and id with an unread count and the user who
 * sent it. These are nested as Records and SourceUser inside Bean.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserGroupApi implements IRequestApi, IRequestType {

    public int curPage;
    public int pageSize;


    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "msg/userGroup";
    }

    public static final class Bean {

        public int current;
        public int pages;
        public int size;
        public int total;
        public boolean hitCount;
        public boolean searchCount;
        /**
         * Holds this page's group entries, each parsed into the nested Records type below.
         */
        public List<Records> records;

        public static class Records {

            public String lastMsgContent;
            public String msgTime;
            public int lastMsgId;
            public int unReadNum;
            public SourceUser sourceUser;


            public static class SourceUser {
                public int userId;
                public String nickName;
                public String headImg;

            }
        }
    }
}
