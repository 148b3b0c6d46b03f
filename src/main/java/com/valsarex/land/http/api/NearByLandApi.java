/*
 * Requests the nine-cell neighbourhood around a position from index/land9Grid, sending latitude,
 * longitude and areaCode as JSON. The reply names one land per cell, the centre plus eight
 * directions, and each is parsed into its own empty subclass of LandBean. LandBean is the shared
 * land record that many other requests here reuse for lists and single results, so its fields set
 * what those replies can carry. Bean and LandBean are Serializable, so a parsed grid can go
 * wherever Java serialization is used.
 */
package com.valsarex.land.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class NearByLandApi implements IRequestApi, IRequestType {

    public double latitude;
    public double longitude;

    public String areaCode;

    @Override
    public String getApi() {
        return "index/land9Grid";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public final static class Bean implements Serializable {


        /**
         * currentLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * rightBottomLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * topLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * bottomLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * leftBottomLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * leftLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * rightLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * rightTopLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         * leftTopLand : {"userId":1,"landLng":121.34,"landLat":38.89,"landCode":"35012805219008808681426","landHash":"/OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=","newLand":"1"}
         */

        public CurrentLand currentLand;
        /**
         * Each direction field binds to its JSON key by name. A cell the reply leaves out stays
         * null, so readers must check each one.
         */
        public RightBottomLand rightBottomLand;
        public TopLand topLand;
        public BottomLand bottomLand;
        public LeftBottomLand leftBottomLand;
        public LeftLand leftLand;
        public RightLand rightLand;
        public RightTopLand rightTopLand;
        public LeftTopLand leftTopLand;
        /**
         * emptyNum and provLandCout are plain counts read from the same reply and are 0 when
         * missing; LandMatrixpi and LandUserDistributionApi declare the same two names.
         */
        public int emptyNum;
        public int provLandCout;

        /**
         * Every subclass here and in the other requests inherits these fields, so a field added
         * here widens all of those replies at once.
         */
        public static class LandBean implements Serializable {
            /**
             * userId : 1
             * landLng : 121.34
             * landLat : 38.89
             * landCode : 35012805219008808681426
             * landHash : /OGyPUB9++Kmy4FMcU2kNPKCcRD2kDliy0iGcgzxmTg=
             * newLand : 1
             * landDistance:
             *
             * landName:
             * pv:
             * headImg
             * nickName
             * faceImg
             * landFaceImg
             */

            public int userId;
            public double landLng;
            public double landLat;
            public String landCode;
            public String landHash;
            /**
             * The sample sends newLand and the land-area records send landNew; both bind to this
             * field.
             */
            @SerializedName(value = "newLand", alternate = "landNew")
            public int landNew;
            /**
             * Numeric fields missing from a reply read as 0, so a landDistance of 0 cannot be told
             * apart from an absent distance.
             */
            public double landDistance;
            public String landName;
            public int pv;
            public String headImg;
            public String nickName;
            public String faceImg;
            public String landFaceImg;
            /**
             * isFriendLand and msgId are not in the sample above; they are filled only when a
             * reply sends them.
             */
            public int isFriendLand;
            public int msgId;

        }

        /**
         * These subclasses add no fields, so each one parses exactly like LandBean.
         */
        public static class CurrentLand extends LandBean {
        }


        public static class RightBottomLand extends LandBean {
        }

        public static class TopLand extends LandBean {
        }

        public static class BottomLand extends LandBean {
        }

        public static class LeftBottomLand extends LandBean {
        }

        public static class LeftLand extends LandBean {
        }

        public static class RightLand extends LandBean {
        }

        public static class RightTopLand extends LandBean {
        }

        public static class LeftTopLand extends LandBean {
        }

    }

}
