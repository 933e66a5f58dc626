// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): a handle on one of the logged-in user's conversations.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation handle whose sending, history, unread counts and read marks all go to the
 * in-process LocalIMService and not to a server; two handles are equal when their type and peer
 * match.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The group's name for group conversations, else "". */
    public String getGroupName() {
        if (type != TIMConversationType.Group) {
            return "";
        }
        LocalIMService.Group g = LocalIMService.get().group(peer);
        return g == null ? "" : g.name;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        LocalIMService s = LocalIMService.get();
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group) {
            LocalIMService.Group g = s.group(peer);
            if (g == null || !g.members.containsKey(me)) {
                LocalIMService.fail(cb, LocalIMService.ERR_NOT_GROUP_MEMBER, "not a member of group " + peer);
                return;
            }
        }
        s.deliver(me, type, peer, msg);
        LocalIMService.ok(cb, msg);
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> msgs = LocalIMService.get().messages(TIMManager.getInstance().getLoginUser(), type, peer);
        return msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
    }

    public long getUnreadMessageNum() {
        return LocalIMService.get().unread(TIMManager.getInstance().getLoginUser(), type, peer);
    }

    /** Marks everything in this conversation read (the message argument is not needed here). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        // The lastRead argument is ignored and the whole conversation is marked read, whereas the
        // SDK marks messages read only up to the given message.
        LocalIMService.get().markRead(TIMManager.getInstance().getLoginUser(), type, peer);
        LocalIMService.ok(cb);
    }

    /** Up to count messages older than lastMsg (all when lastMsg is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = LocalIMService.get().messages(TIMManager.getInstance().getLoginUser(), type, peer);
        int end = all.size();
        if (lastMsg != null) {
            int i = all.indexOf(lastMsg);
            if (i >= 0) {
                end = i;
            }
        }
        List<TIMMessage> out = new ArrayList<>();
        for (int i = end - 1; i >= 0 && out.size() < count; i--) {
            out.add(all.get(i));
        }
        LocalIMService.ok(cb, out);
    }

    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        getMessage(count, lastMsg, cb);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) {
            return false;
        }
        TIMConversation c = (TIMConversation) o;
        return c.type == type && c.peer.equals(peer);
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + peer.hashCode();
    }
}
