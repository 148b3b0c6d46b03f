package com.valsarex.land.http.api;

/**
 * Ranking row reused by ranking endpoints.
 */
public class RankingBean {


    /**
     * landNum : 1
     * pvSum : 1
     * landNumber : 10.10.10.10
     * headImg : 1
     * fansNum : 1
     * nickName : 1
     * focusType : 1
     * ranking : 1
     * userId : 1
     */

    public int landNum;
    public int pvSum;
    public String landNumber;
    public String headImg;
    public int fansNum;
    public String nickName;
    public int focusType;
    public int ranking;
    public int userId;
}
