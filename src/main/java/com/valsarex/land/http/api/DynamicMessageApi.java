/*
 * JSON request for one page of msg/normalList, where curPage and pageSize pick the page. The Bean
 * returns paging numbers and the records as MessageBaseBean items.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class DynamicMessageApi implements IRequestApi, IRequestType {
    public int curPage;
    public int pageSize;

    public static final class Bean {

        public int total;
        public int size;
        public int current;
        public int pages;
        public List<MessageBaseBean> records;

    }
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "msg/normalList";
    }
}
