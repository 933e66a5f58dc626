// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): builds the logged-in user's conversation list from IM, keeps it current, pins and deletes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.LocalIMService;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the logged-in user's conversation rows from IM, puts pinned rows first and then sorts by
 * newest message, and pushes the result into one shared provider. The refresh listener rebuilds
 * only between loadConversation and destroyConversation. Pinned ids are kept only in an in-memory
 * map keyed by login user, so pins are lost when the process ends, unlike TUIKit, which saves its
 * pinned list in SharedPreferences.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    // user -> ids ("group:" or "c2c:" + id) pinned by that user
    private final Map<String, Set<String>> mTops = new HashMap<>();
    private int mHookedGeneration = -1;
    private boolean mLoaded;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    private void hook() {
        if (mHookedGeneration == LocalIMService.get().generation()) {
            return;
        }
        mHookedGeneration = LocalIMService.get().generation();
        LocalIMService.get().addRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                if (mLoaded) {
                    mProvider.setDataSource(build());
                }
            }
        });
    }

    /** Loads the list; the callback gets the ConversationProvider. */
    public void loadConversation(IUIKitCallBack callBack) {
        hook();
        mLoaded = true;
        mProvider.setDataSource(build());
        if (callBack != null) {
            callBack.onSuccess(mProvider);
        }
    }

    public ConversationProvider getProvider() {
        return mProvider;
    }

    private Set<String> tops() {
        String me = TIMManager.getInstance().getLoginUser();
        Set<String> s = mTops.get(me);
        if (s == null) {
            s = new HashSet<>();
            mTops.put(me, s);
        }
        return s;
    }

    private static String key(ConversationInfo c) {
        return (c.isGroup() ? "group:" : "c2c:") + c.getId();
    }

    private List<ConversationInfo> build() {
        List<ConversationInfo> list = new ArrayList<>();
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            return list;
        }
        for (TIMConversation conv : TIMManager.getInstance().getConversationList()) {
            if (conv.getType() != TIMConversationType.C2C && conv.getType() != TIMConversationType.Group) {
                continue;
            }
            list.add(toInfo(conv));
        }
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        return list;
    }

    private ConversationInfo toInfo(TIMConversation conv) {
        final ConversationInfo info = new ConversationInfo();
        info.setId(conv.getPeer());
        info.setGroup(conv.getType() == TIMConversationType.Group);
        if (info.isGroup()) {
            info.setTitle(conv.getGroupName());
            List<String> ids = new ArrayList<>();
            ids.add(conv.getPeer());
            TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> r) {
                    info.setIconUrl(r.get(0).getFaceUrl());
                }
            });
        } else {
            TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(conv.getPeer());
            info.setTitle(p.getNickName().isEmpty() ? conv.getPeer() : p.getNickName());
            info.setIconUrl(p.getFaceUrl());
        }
        TIMMessage last = conv.getLastMsg();
        if (last != null) {
            info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(last));
            info.setLastMessageTime(last.timestamp());
        }
        info.setUnRead((int) conv.getUnreadMessageNum());
        info.setTop(tops().contains(key(info)));
        return info;
    }

    /** Pins the conversation, or unpins it when it is pinned, and resorts the list. */
    public void setConversationTop(int index, ConversationInfo conversation) {
        Set<String> s = tops();
        String k = key(conversation);
        if (!s.remove(k)) {
            s.add(k);
        }
        conversation.setTop(s.contains(k));
        mProvider.setDataSource(build());
    }

    public boolean isTopConversation(String id) {
        return tops().contains("group:" + id) || tops().contains("c2c:" + id);
    }

    /** Deletes the conversation for this user (it comes back with the next message). */
    public void deleteConversation(int index, ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        tops().remove(key(conversation));
        List<ConversationInfo> l = new ArrayList<>();
        l.add(conversation);
        mProvider.deleteConversations(l);
    }

    /** The sum of the unread counts. */
    public int getUnreadTotal() {
        int n = 0;
        for (ConversationInfo c : mProvider.getDataSource()) {
            n += c.getUnRead();
        }
        return n;
    }

    /** Forgets the loaded list at log out; the next loadConversation builds it for the new user. */
    public void destroyConversation() {
        mLoaded = false;
        mProvider.setDataSource(new ArrayList<ConversationInfo>());
    }
}
