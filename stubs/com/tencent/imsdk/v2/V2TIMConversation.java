// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: only the members this app calls.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    /**
     * Never set in this stub: always unpinned with a null last message, where the SDK fills both.
     */
    private boolean pinned;
    private V2TIMMessage lastMessage;

    public boolean isPinned() {
        return pinned;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
