/*
 * JSON request to the same user/relation path as FansApi, with the same request fields. The two
 * differ only in the Records shape each Bean expects.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class FocusApi implements IRequestApi, IRequestType {
    public int curPage;
    public String likeName;
    public int pageSize;
    public int type;
    public int userId;

    public final static class Bean {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<Records> records;
        public boolean searchCount;
        public boolean hitCount;

        /**
         * Compared with FansApi.Bean.Records, these Records lack id and isfocus but add about.
         * Fields missing from a reply stay null or 0.
         */
        public static class Records {
            public String headImg;
            public String nickName;
            public int userId;
            public int focusType;
            public int fansNum;
            public String about;
            public int landNum;
        }

    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "user/relation";
    }
}
