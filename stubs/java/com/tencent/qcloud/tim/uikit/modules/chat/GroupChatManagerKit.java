// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): creates group chats.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupChatManagerKit {
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }

    /** Creates the group with the logged-in user as owner; the callback gets the new group id. */
    public static void createGroupChat(GroupInfo groupInfo, final IUIKitCallBack callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        if (groupInfo.getMemberDetails() != null) {
            for (GroupMemberInfo m : groupInfo.getMemberDetails()) {
                if (m.getAccount() != null && !m.getAccount().equals(me)) {
                    members.add(new TIMGroupMemberInfo(m.getAccount()));
                }
            }
        }
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(groupInfo.getGroupType(), groupInfo.getGroupName());
        param.setMembers(members);
        if (groupInfo.getFaceUrl() != null) {
            param.setFaceUrl(groupInfo.getFaceUrl());
        }
        if (groupInfo.getCid() != null && !groupInfo.getCid().isEmpty()) {
            param.setCustomInfo("cid", groupInfo.getCid().getBytes());
        }
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("GroupChatManagerKit", code, desc);
            }

            @Override
            public void onSuccess(String groupId) {
                // On success TUIKit first sends a group-created tips message into the new group
                // and then hands back the id; this stub passes the id straight to the callback and
                // sends nothing.
                callBack.onSuccess(groupId);
            }
        });
    }
}
