// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: only the members this app calls.
package com.tencent.imsdk.v2;

public abstract class V2TIMLogListener {

    public void onLog(int logLevel, String logContent) {
    }
}
