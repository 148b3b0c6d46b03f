/*
 * Fetches a user's lands by putting the user id into metaland/userhome/getUserLandlist/{id} and
 * sending it as a form request. The reply gives a land count, a maximum and a list of land entries
 * with number, name, images, landform, city and type.
 */
package com.valsarex.land.http.api;

import java.util.List;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class UserLandlistApi implements IRequestApi, IRequestType {
    /**
     * Only the constructor sets this field; the getter reads it but nothing changes it.
     */
    private int userId;

    public UserLandlistApi(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String getApi() {
        // For userId 12 the path is metaland/userhome/getUserLandlist/12.
        return "metaland/userhome/getUserLandlist/" + userId;
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }


    public static final class Bean {

        public int landNum;
        public int landNumMax;
        public List<UserLandVoList> userLandVoList;

        public static class UserLandVoList {

            public int userId;
            public int id;
            public String landNumber;
            public String landName;
            public String landFaceImg;
            public String landFormsName;
            public String landformsFaceImg;
            public String cityName;
            public int landType;

        }
    }
}
