/*
 * Fetches lands of one landform type from metaland/index/typeLandManage. Both selectors are passed
 * to the constructor and sent as a JSON body. The reply binds to Bean, which holds one land's id,
 * number, type, name, position, city and face image.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/***
 * @Description: 类型领地管理
 *
 */
public final class LandManageApi implements IRequestApi, IRequestType {

    /**
     * 0默认轮训, 1最络绎不绝,2 最近使用, 3离我最近, 4最多公告， 5连续最多 ，每页10条记录
     */
    public int landformsType;
    /**
     * 0拥有数，1空地数，2最近使用
     */
    public int sortMeth;

    public LandManageApi(int landformsType, int sortMeth) {

        this.landformsType = landformsType;
        this.sortMeth = sortMeth;
    }

    @Override
    public String getApi() {
        return "metaland/index/typeLandManage";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean {


        /**
         * landId : 1
         * landNumber : 0
         * landformsType : 1
         * landformsName : 领地一号
         * lat : 1
         * lng : 1
         * cityName : x
         * landformsFaceImg : 0
         */

        public int landId;
        /**
         * landNumber is declared as text even though the sample sends the number 0.
         */
        public String landNumber;
        public int landformsType;
        public String landformsName;
        /**
         * lat and lng are declared int here, while other replies use double coordinates; the
         * sample sends 1 for each.
         */
        public int lat;
        public int lng;
        public String cityName;
        public String landformsFaceImg;
    }
}
