/*
 * Wraps an IM SDK conversation on top of the group profile fields, and orders items through
 * compareTo for sorting. The ordering reads only the pin flag and the last message timestamp of
 * the wrapped conversation. Both items must therefore have conversation set before they are
 * sorted.
 */
package im.model;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;

public class ConversationItem extends GroupProfile implements Comparable<ConversationItem>, Serializable {

    public V2TIMConversation conversation;

    public V2TIMConversation getConversation() {
        return this.conversation;
    }

    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    // Pinned conversations first, then by newest last message; conversations without a message go last.
    @Override
    public int compareTo(ConversationItem another) {
        // Pin status decides first; when both items or neither are pinned, the message checks
        // below decide.
        if (this.conversation.isPinned() && !another.conversation.isPinned()) {
            return -1;
        }
        if (!this.conversation.isPinned() && another.conversation.isPinned()) {
            return 1;
        }
        // Both have a message, so the newer one sorts first. For example, timestamps 200 and 100
        // give -1, and equal timestamps tie.
        if (this.conversation.getLastMessage() != null && another.conversation.getLastMessage() != null) {
            if (this.conversation.getLastMessage().getTimestamp() > another.conversation.getLastMessage().getTimestamp()) {
                return -1;
            }
            if (this.conversation.getLastMessage().getTimestamp() == another.conversation.getLastMessage().getTimestamp()) {
                return 0;
            }
            return 1;
        } else if (this.conversation.getLastMessage() == null && another.conversation.getLastMessage() != null) {
            return 1;
        } else {
            // Only the other item lacks a message, so this one comes first. Two items without a
            // message tie.
            if (this.conversation.getLastMessage() != null && another.conversation.getLastMessage() == null) {
                return -1;
            }
            if (this.conversation.getLastMessage() == null && another.conversation.getLastMessage() == null) {
                return 0;
            }
            return 0;
        }
    }
}
