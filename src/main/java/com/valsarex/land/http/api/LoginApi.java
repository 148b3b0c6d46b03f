/*
 * Builds the login request for entry/login, which is sent as a JSON body. Callers either use the
 * four-argument constructor or use the empty one followed by the chained setters, each of which
 * returns this. The reply Bean carries the session token, the user's identity, a first-login flag
 * and the first land.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述: 登录
 */
public final class LoginApi implements IRequestApi, IRequestType {
    private String phoneNo;
    private String loginPwd;
    private String code;
    private boolean sms;
    /**
     * shareNo has no getter and no constructor argument; setShareNo is the only way to give it a
     * value, and otherwise it stays null.
     */
    private String shareNo;

    public LoginApi(String phoneNo, String loginPwd, String code, boolean sms) {
        this.phoneNo = phoneNo;
        this.loginPwd = loginPwd;
        this.code = code;
        this.sms = sms;
    }

    public String getCode() {
        return code;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public boolean isSms() {
        return sms;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "entry/login";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public LoginApi() {
    }

    public LoginApi setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
        return this;
    }

    public LoginApi setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        return this;
    }

    public LoginApi setShareNo(String shareNo) {
        this.shareNo = shareNo;
        return this;
    }

    public LoginApi setSms(boolean sms) {
        this.sms = sms;
        return this;
    }


    public final static class Bean {

        /**
         * userId : 1
         * userType : xx
         * isAuth : 1
         * shareNo : xx
         * token : 1
         * first : false
         * firstLand : {"landCode":"350128","landName":"xx","landLng":1.1,"landLat":1.1,"landHash":"I95VO9wWihwE5l5Nv7EJJFXgDvbAaPfIlbvC+er7BLE=","landDistance":1.1,"areaName":"xx","nickName":"xx","landFaceImg":"xx","headImg":"xx"}
         */

        public int userId;
        public String userType;
        public int isAuth;
        public String shareNo;
        public String token;
        /**
         * first is false in the sample, and Gson also leaves it false when the key is missing.
         */
        public boolean first;
        /**
         * FirstLand holds only the place fields declared below; sample keys such as landName or
         * nickName have no field and are skipped.
         */
        public FirstLand firstLand;

        public String nickName;
        public String headImg;
        public String unionId;
        public String openId;
        /**
         * authWx and authIos are declared as Object, so Gson fills them with whatever JSON shape
         * arrives: a map, a list, a string, a number or a boolean.
         */
        public Object authWx;
        public Object authIos;
        public String userCode;

        public static class FirstLand {
            /**
             * areaCode : 3501
             * cityName : 福州市
             * provName : 福建省
             */

            public String areaCode;
            public String cityName;
            public String landCode;
            public String landHash;
            public double landLat;
            public double landLng;
            public String provName;
        }
    }
}
