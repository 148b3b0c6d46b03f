/*
 * JSON request to user/relation for a paged list tied to userId, optionally filtered by likeName.
 * It shares its path and request fields with FocusApi, so only the field values, such as type,
 * tell the two calls apart.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class FansApi implements IRequestApi, IRequestType {
    public int type;
    public int userId;
    public String likeName;
    public int curPage;
    public int pageSize;

    public static class Bean{
        public int total;
        public int size;
        public int current;
        public int pages;
        public List<Records> records;
        public boolean searchCount;
        public boolean hitCount;
        /**
         * These Records carry id and isfocus, which FocusApi.Bean.Records lacks, while FocusApi's
         * Records carry about instead.
         */
        public static class Records {
            public int id;
            public int focusType;
            public String nickName;
            public String headImg;
            public int isfocus;
            public int   userId;
            public int   fansNum;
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
