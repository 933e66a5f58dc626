// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): the details of one group asked for with getGroupInfo.
package com.tencent.imsdk.ext.group;

import java.util.Map;

public class TIMGroupDetailInfoResult {
    private final String groupId;
    private final String groupName;
    private final String groupType;
    private final String faceUrl;
    private final String groupOwner;
    private final String groupNotification;
    private final long memberNum;
    private final long createTime;
    private final Map<String, byte[]> custom;

    public TIMGroupDetailInfoResult(String groupId, String groupName, String groupType, String faceUrl, String groupOwner,
                                    String groupNotification, long memberNum, long createTime, Map<String, byte[]> custom) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.faceUrl = faceUrl;
        this.groupOwner = groupOwner;
        this.groupNotification = groupNotification;
        this.memberNum = memberNum;
        this.createTime = createTime;
        this.custom = custom;
    }

    /**
     * Always 0 in this stub, unlike the Tencent IM SDK, where this carries the result code of the
     * query for this one group.
     */
    public int getResultCode() {
        return 0;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupNotification() {
        return groupNotification;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Custom group fields, e.g. "cid". */
    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
