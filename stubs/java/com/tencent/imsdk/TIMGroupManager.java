// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): groups and their members.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that creates and lists groups held in LocalIMService, with the logged-in user as owner
 * of each new group and group details copied out under the service's lock.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public static class CreateGroupParam {
        private final String groupType;
        private final String groupName;
        private String groupId;
        private String faceUrl = "";
        private List<TIMGroupMemberInfo> members = new ArrayList<>();
        private final Map<String, byte[]> custom = new LinkedHashMap<>();

        public CreateGroupParam(String groupType, String groupName) {
            this.groupType = groupType;
            this.groupName = groupName;
        }

        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public CreateGroupParam setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
            return this;
        }

        public CreateGroupParam setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members == null ? new ArrayList<TIMGroupMemberInfo>() : members;
            return this;
        }

        public CreateGroupParam setCustomInfo(String key, byte[] value) {
            custom.put(key, value);
            return this;
        }
    }

    /** Creates a group owned by the logged-in user; the callback gets the new group id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (param.groupName == null || param.groupName.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_INVALID_PARAMETERS, "group name is empty");
            return;
        }
        LocalIMService s = LocalIMService.get();
        if (param.groupId != null && s.group(param.groupId) != null) {
            LocalIMService.fail(cb, 10025, "group id is in use");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (TIMGroupMemberInfo m : param.members) {
            ids.add(m.getUser());
        }
        // The group type is stored as given, with no check against the SDK's known group types,
        // which the SDK would reject when unknown.
        String id = s.createGroup(param.groupId, param.groupName, param.groupType, me, ids);
        synchronized (s) {
            LocalIMService.Group g = s.group(id);
            g.faceUrl = param.faceUrl == null ? "" : param.faceUrl;
            g.custom.putAll(param.custom);
        }
        LocalIMService.ok(cb, id);
    }

    /** Details of the known groups among the ids; an error when none is known. */
    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        LocalIMService s = LocalIMService.get();
        List<TIMGroupDetailInfoResult> out = new ArrayList<>();
        synchronized (s) {
            // Unknown ids are simply left out, and an error comes only when none match, whereas
            // the SDK returns a result for every requested id, each with its own result code.
            for (String id : groupIds) {
                LocalIMService.Group g = s.group(id);
                if (g != null) {
                    out.add(new TIMGroupDetailInfoResult(g.id, g.name, g.type, g.faceUrl, g.owner, g.notification,
                            g.members.size(), g.createTime, new LinkedHashMap<>(g.custom)));
                }
            }
        }
        if (out.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        LocalIMService.ok(cb, out);
    }

    /** The groups the logged-in user belongs to. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (LocalIMService.Group g : LocalIMService.get().groupsOf(me)) {
            out.add(new TIMGroupBaseInfo(g.id, g.name, g.type, g.faceUrl));
        }
        LocalIMService.ok(cb, out);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        LocalIMService s = LocalIMService.get();
        List<TIMGroupMemberInfo> out;
        synchronized (s) {
            LocalIMService.Group g = s.group(groupId);
            if (g == null) {
                out = null;
            } else {
                out = new ArrayList<>(g.members.values());
            }
        }
        if (out == null) {
            LocalIMService.fail(cb, LocalIMService.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        LocalIMService.ok(cb, out);
    }
}
