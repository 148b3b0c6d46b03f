// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: only the members this app calls.
package com.tencent.imsdk.v2;

import android.content.Context;

/** Keeps the app id and settings it is started with; there is no IM server here. */
public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private int sdkAppID;
    private V2TIMSDKConfig config;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        this.config = config;
        if (config.logListener != null) {
            config.logListener.onLog(config.logLevel, "initSDK sdkAppID=" + sdkAppID);
        }
        return true;
    }
}
