package com.valsarex.land.http.api;

/**
 * Shared message shape, extended by the message group classes and used directly for list records.
 */
public class MessageBaseBean {
    /**
     * nickName : x
     * msgTime : x
     * msgType : 1
     * sourceUser : {"headImg":"x","nickName":"x","userId":1}
     * focusType : 1
     * msgId : 1
     * readFlag : 1
     * landVo : {"areaCode":"x","cityName":"灞桥区","msgId":"彬县","landLng":108.02,"landLat":35.07,"landName":"","cityLine":"4","provName":"陕西省","areaName":"咸阳市","msgTime":"2016-08-29 06:34:46","landCode":"91010527","landHash":"ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si="}
     * userId : 1
     * msgContent : x
     */

    public String nickName;
    public String msgTime;
    public int msgType;
    public SourceUser sourceUser;
    public int focusType;
    public int msgId;
    public int readFlag;
    /**
     * Sample landVo includes keys such as msgId and areaName that LandVo does not declare.
     */
    public LandVo landVo;
    public int userId;
    public String msgContent;
    /**
     * Not in the sample above; it stays 0 when the server omits it.
     */
    public int groupType;

    /**
     * The remaining lock duration is counted in seconds.
     */
    public int giveLockSeconds;//赏赐解锁时长(秒) 锁时->剩余秒数,
    public int giveFeedback;//是否反馈-0:未处理,1:接受,2:拒绝, 已处理时,为1可,显示提交成功
    
    public static class SourceUser {
        /**
         * headImg : x
         * nickName : x
         * userId : 1
         */

        public String headImg;
        public String nickName;
        public int userId;
    }

    public static class LandVo {
        /**
         * areaCode : x
         * cityName : 灞桥区
         * msgId : 彬县
         * landLng : 108.02
         * landLat : 35.07
         * landName :
         * cityLine : 4
         * provName : 陕西省
         * areaName : 咸阳市
         * msgTime : 2016-08-29 06:34:46
         * landCode : 91010527
         * landHash : ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si=
         */

        public String areaCode;
        public String cityName;
        public double landLng;
        public double landLat;
        public String provName;
        public String landCode;
        public String landHash;
    }
}
