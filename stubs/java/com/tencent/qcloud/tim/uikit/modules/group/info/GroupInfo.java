// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): a group as the kit shows it; cid is the group's custom field "cid" (its school).
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo extends ChatInfo {
    private String groupType;
    private String groupName;
    private String notice;
    private String owner;
    private String faceUrl;
    private String cid = "";
    private int memberCount;
    private int joinType;
    private List<GroupMemberInfo> memberDetails = new ArrayList<>();

    public GroupInfo() {
        setType(TIMConversationType.Group);
    }

    public GroupInfo covertTIMGroupDetailInfo(TIMGroupDetailInfoResult info) {
        setId(info.getGroupId());
        setChatName(info.getGroupName());
        groupName = info.getGroupName();
        groupType = info.getGroupType();
        notice = info.getGroupNotification();
        owner = info.getGroupOwner();
        faceUrl = info.getFaceUrl();
        memberCount = (int) info.getMemberNum();
        byte[] c = info.getCustom() == null ? null : info.getCustom().get("cid");
        cid = c == null ? "" : new String(c, StandardCharsets.UTF_8);
        return this;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }
}
