/*
 * Serializable profile for an IM group or conversation: two avatar strings, IM id, nickname,
 * member list and count, unread and article flags, and a numeric user id. memberCount is stored on
 * its own and is not derived from the size of memberList.
 */
package im.model;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;
import java.util.List;

public class GroupProfile implements Serializable {

    public boolean hasArticle;
    public String head;
    public String head2;
    public String imId;
    public int memberCount;
    /**
     * Serializing this object also writes this list when it is non-null, so its elements must be
     * serializable at that point.
     */
    public List<V2TIMGroupMemberFullInfo> memberList;
    public String nickName;
    public boolean unRead;
    public int userId;

    public String getHead() {
        return this.head;
    }

    public int getMemberCount() {
        return this.memberCount;
    }

    public List<V2TIMGroupMemberFullInfo> getMemberList() {
        return this.memberList;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberList(List<V2TIMGroupMemberFullInfo> memberList) {
        this.memberList = memberList;
    }
}
