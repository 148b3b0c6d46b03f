/*
 * Holds a group id, a display name and an SDK group info record, with getters and setters. Nothing
 * keeps groupId and groupName in step with the values inside groupInfo, so callers update them
 * together.
 */
package im.model;

import com.tencent.imsdk.v2.V2TIMGroupInfo;

public class GroupInfoHolder {

    public String groupId;
    public V2TIMGroupInfo groupInfo;
    public String groupName;

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupInfo(V2TIMGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
