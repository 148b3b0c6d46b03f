// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private long timestamp;

    /** Seconds since 1970 when the message was sent. */
    public long getTimestamp() {
        // Never set in this stub, so always 0, where the SDK gives the send time.
        return timestamp;
    }
}
