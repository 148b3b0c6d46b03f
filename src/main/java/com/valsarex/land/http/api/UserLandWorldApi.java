/*
 * Describes a form request to metaland/index/intoLandTypeWorld for the land type passed in. The
 * reply gives the landform's id, type, name and cover image.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserLandWorldApi implements IRequestApi, IRequestType {

    public int landType;

    public UserLandWorldApi(int landType) {
        this.landType = landType;
    }

    @Override
    public String getApi() {
        return "metaland/index/intoLandTypeWorld";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public static final class Bean {

        /**
         * This id is a String, unlike the int ids in the other land replies.
         */
        public String id;
        public int landformsType;
        public String landformsName;
        public String landformsFaceImg;
    }
}
