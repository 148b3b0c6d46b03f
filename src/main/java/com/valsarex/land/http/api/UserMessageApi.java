/*
 * Requests one page of messages filtered by nick name, as a JSON body built from the three values
 * given to the constructor. The reply returns its entries as a records list alongside the paging
 * counters.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserMessageApi implements IRequestApi, IRequestType {

    public int curPage;
    public int pageSize;
    public String nickName;

    /**
     * Arguments run page number, then page size, then nick name.
     */
    public UserMessageApi(int curPage, int pageSize, String nickName) {
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.nickName = nickName;
    }

    @Override
    public String getApi() {
        return "msg/list";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public static final class Bean {

        public int current;
        public int pages;
        public int size;
        public int total;
        public boolean hitCount;
        public boolean searchCount;
        /**
         * Entries are parsed as MessageBaseBean items, so their fields are the ones
         * MessageBaseBean declares.
         */
        public List<MessageBaseBean> records;

        public static class Records {

            public String msgTime;
            public String msgContent;
            public int focusType;
            public int msgType;
            public int msgId;
            public int giveFeedback;
            public SourceUser sourceUser;


            public static class SourceUser {
                public int userId;
                public String nickName;
                public String headImg;
            }
        }
    }
}
