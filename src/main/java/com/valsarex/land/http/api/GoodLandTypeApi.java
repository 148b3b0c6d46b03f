/*
 * Form-encoded request to metaland/index/getGoodLandType for one land type. The Bean returns a
 * single LandTypeGood together with a list of them.
 */
package com.valsarex.land.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class GoodLandTypeApi implements IRequestApi, IRequestType {
    public int landType;

    public GoodLandTypeApi(int landType) {
        this.landType = landType;
    }

    public final static class Bean{
        public LandTypeGood landTypeGood;
        public List<LandTypeGood> landTypeGoodList;
        /**
         * LandTypeGood is Serializable, so one entry can be passed in an Intent, while the outer
         * Bean is not.
         */
        public static class LandTypeGood implements Serializable {
            public String id;
            public int expand;
            public String landformsName;
            public String landformsFaceImg;
            public int landTypeNum;
            public double money;
            public int landformsType;

            /**
             * landTypeNumMax sits beside landTypeNum, and nothing here keeps one within the other.
             */
            public int landTypeNumMax;

        }
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
    @Override
    public String getApi() {
        return "metaland/index/getGoodLandType";
    }
}
