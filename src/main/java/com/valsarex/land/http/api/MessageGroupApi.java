/*
 * Fetches the message overview from msg/group as a form request with no parameters. The reply
 * holds the latest message of three groups, each parsed into a subclass of MessageBaseBean, plus
 * three unread counts. The three subclasses add no fields, so they parse identically and differ
 * only as distinct types.
 */
package com.valsarex.land.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class MessageGroupApi implements IRequestApi,IRequestType {



    @Override
    public String getApi() {
        return "msg/group";
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    public final static class Bean {



        /**
         * licksMsg : {"nickName":"x","msgTime":"x","msgType":1,"sourceUser":{"headImg":"x","nickName":"x","userId":1},"focusType":1,"msgId":1,"readFlag":1,"landVo":{"areaCode":"x","cityName":"灞桥区","msgId":"彬县","landLng":108.02,"landLat":35.07,"landName":"","cityLine":"4","provName":"陕西省","areaName":"咸阳市","msgTime":"2016-08-29 06:34:46","landCode":"91010527","landHash":"ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si="},"userId":1,"msgContent":"x"}
         * givenMsg : {"nickName":"x","msgTime":"x","msgType":1,"sourceUser":{"headImg":"x","nickName":"x","userId":1},"focusType":1,"msgId":1,"readFlag":1,"landVo":{"areaCode":"x","cityName":"灞桥区","msgId":"灞桥区","landLng":108.02,"landLat":35.07,"landName":"","cityLine":"4","provName":"陕西省","areaName":"咸阳市","msgTime":"2016-08-29 06:34:46","landCode":"91010527","landHash":"ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si="},"userId":1,"msgContent":"x"}
         * focusMsg : {"nickName":"x","msgTime":"x","msgType":1,"sourceUser":{"headImg":"x","nickName":"x","userId":1},"focusType":1,"msgId":1,"readFlag":1,"landVo":{"areaCode":"x","cityName":"x","msgId":"x","landLng":1,"landLat":1,"landName":"x","cityLine":"x","provName":"x","areaName":"x","msgTime":"x","landCode":"x","landHash":"x"},"userId":1,"msgContent":"x"}
         * unReadGivens : 1
         * unReadFocus : 1
         * unReadLikes : 1
         */

        public LicksMsg licksMsg;
        /**
         * Like the other group fields, givenMsg stays null when the reply omits that group, so
         * each group must be null-checked before use.
         */
        public GivenMsg givenMsg;
        public FocusMsg focusMsg;
        /**
         * The unread counts default to 0 when their keys are absent, so a missing key reads as
         * nothing unread.
         */
        public int unReadGivens;
        public int unReadFocus;
        public int unReadLikes;

        /**
         * Inherits every field of MessageBaseBean. Sample keys inside landVo, such as landName,
         * cityLine, areaName and msgTime, have no matching field in LandVo and are skipped.
         */
        public static class LicksMsg extends MessageBaseBean {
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

        }

        /**
         * Has the same shape as LicksMsg; a field added to MessageBaseBean appears in all three
         * groups at once.
         */
        public static class GivenMsg extends MessageBaseBean {
            /**
             * nickName : x
             * msgTime : x
             * msgType : 1
             * sourceUser : {"headImg":"x","nickName":"x","userId":1}
             * focusType : 1
             * msgId : 1
             * readFlag : 1
             * landVo : {"areaCode":"x","cityName":"灞桥区","msgId":"灞桥区","landLng":108.02,"landLat":35.07,"landName":"","cityLine":"4","provName":"陕西省","areaName":"咸阳市","msgTime":"2016-08-29 06:34:46","landCode":"91010527","landHash":"ssefuZDWsZCdafQsxmaeyaoNQCyKPruV/DN1ZCUB2Si="}
             * userId : 1
             * msgContent : x
             */

        }

        /**
         * It is also a MessageBaseBean, so code written against the base type handles this group
         * without casts.
         */
        public static class FocusMsg extends MessageBaseBean{
            /**
             * nickName : x
             * msgTime : x
             * msgType : 1
             * sourceUser : {"headImg":"x","nickName":"x","userId":1}
             * focusType : 1
             * msgId : 1
             * readFlag : 1
             * landVo : {"areaCode":"x","cityName":"x","msgId":"x","landLng":1,"landLat":1,"landName":"x","cityLine":"x","provName":"x","areaName":"x","msgTime":"x","landCode":"x","landHash":"x"}
             * userId : 1
             * msgContent : x
             */

        }
    }
}
