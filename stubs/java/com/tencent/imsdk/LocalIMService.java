// Stand-in for the Tencent IM service (not reachable here): an in-process, in-memory IM server behind the TIM API stand-ins.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.BackendServer;

/**
 * Holds users and their profiles, the user signatures of the last logins, groups with their
 * members, and each user's conversations with their messages and unread counts; it starts with
 * the users and class groups of the seed (stubs/seed.json). The TIM classes work on it for the
 * logged-in user; the other public methods let a test, the start or the backend stand-in play the
 * other side (another user sends a message, a group notice arrives, this user is forced offline).
 * Callbacks and listeners run at once when called on the main thread, otherwise they are posted
 * to it.
 */
public final class LocalIMService {

    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NO_USERSIG = 6206;
    public static final int ERR_USERSIG_EMPTY = 70001;
    public static final int ERR_USERSIG_INVALID = 70003;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final LocalIMService INSTANCE = new LocalIMService();

    public static LocalIMService get() {
        return INSTANCE;
    }

    static class Group {
        String id;
        String name = "";
        String type = "Private";
        String faceUrl = "";
        String owner = "";
        String notification = "";
        long createTime;
        final Map<String, byte[]> custom = new LinkedHashMap<>();
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
    }

    static class Conv {
        final TIMConversationType type;
        final String peer;
        final List<TIMMessage> msgs = new ArrayList<>();
        int unread;

        Conv(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }
    }

    private final Map<String, TIMUserProfile> profiles = new LinkedHashMap<>();
    private final Map<String, String> sigs = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    // owner -> (type:peer -> conversation), in order of creation
    private final Map<String, Map<String, Conv>> convs = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    private final List<TIMUserStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMOfflinePushToken> pushTokens = new LinkedHashMap<>();
    private TIMUserConfig userConfig;
    private String loginUser = "";
    private long seq;
    private int groupSeq;
    private int generation;

    private LocalIMService() {
        seed();
    }

    /**
     * The seed's users (account = uid, nickname = uname in the current school, face = avatar) and
     * class groups (with the school in the custom field "cid").
     */
    private synchronized void seed() {
        JsonObject seed;
        try {
            seed = BackendServer.seed();
        } catch (IOException e) {
            throw new IllegalStateException("IM stand-in cannot read the seed: " + e, e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject school = BackendServer.currentSchool(u);
            addUser(u.get("uid").getAsString(), school.get("uname").getAsString(), u.get("avatar").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (JsonElement m : g.getAsJsonArray("members")) {
                members.add(m.getAsString());
            }
            String id = createGroup(g.get("groupId").getAsString(), g.get("name").getAsString(), g.get("type").getAsString(), g.get("owner").getAsString(), members);
            setGroupCustom(id, "cid", g.get("cid").getAsString());
        }
    }

    /** Counts the resets, so that a kit part can see that its listeners are gone. */
    public synchronized int generation() {
        return generation;
    }

    // ------------------------------------------------------------------ seeding and test side

    /** Forgets everything (users, groups, conversations, login and listeners) but the seed. */
    public synchronized void reset() {
        profiles.clear();
        sigs.clear();
        groups.clear();
        convs.clear();
        messageListeners.clear();
        refreshListeners.clear();
        statusListeners.clear();
        pushTokens.clear();
        userConfig = null;
        loginUser = "";
        seq = 0;
        groupSeq = 0;
        generation++;
        seed();
    }

    /** Adds or updates a user with a nickname and an avatar URL. */
    public synchronized void addUser(String id, String nickName, String faceUrl) {
        TIMUserProfile p = profile(id);
        p.setNickName(nickName);
        p.setFaceUrl(faceUrl);
    }

    /**
     * Creates a group. groupId may be null to get a generated id. The owner and the members are
     * joined. Returns the group id.
     */
    public synchronized String createGroup(String groupId, String name, String type, String owner, List<String> members) {
        Group g = new Group();
        g.id = groupId == null || groupId.isEmpty() ? "@TGS#" + (++groupSeq) : groupId;
        g.name = name == null ? "" : name;
        g.type = type == null || type.isEmpty() ? "Private" : type;
        g.owner = owner == null ? "" : owner;
        g.createTime = System.currentTimeMillis() / 1000;
        groups.put(g.id, g);
        if (!g.owner.isEmpty()) {
            join(g, g.owner, TIMGroupMemberInfo.ROLE_OWNER);
        }
        if (members != null) {
            for (String m : members) {
                join(g, m, TIMGroupMemberInfo.ROLE_NORMAL);
            }
        }
        fireRefresh(new ArrayList<>(g.members.keySet()), new TIMConversation(TIMConversationType.Group, g.id));
        return g.id;
    }

    /** Sets a custom field of a group, e.g. "cid" (the school the group belongs to). */
    public synchronized void setGroupCustom(String groupId, String key, String value) {
        Group g = groups.get(groupId);
        if (g != null) {
            g.custom.put(key, value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Sends a text message as the given user (C2C: peer is the receiver; Group: the group id). */
    public TIMMessage sendText(String from, TIMConversationType type, String peer, String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        deliver(from, type, peer, m);
        return m;
    }

    /** Sends a custom message (the app's JSON payload) as the given user. */
    public TIMMessage sendCustom(String from, TIMConversationType type, String peer, String data) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        deliver(from, type, peer, m);
        return m;
    }

    /** A group system notice (custom info) for each member of the group. */
    public void sendGroupSystemMessage(String groupId, String opUser, String userData) {
        List<String> members;
        synchronized (this) {
            Group g = groups.get(groupId);
            members = g == null ? Collections.<String>emptyList() : new ArrayList<>(g.members.keySet());
        }
        for (String m : members) {
            TIMMessage msg = new TIMMessage();
            msg.addElement(new TIMGroupSystemElem(groupId, opUser, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO,
                    userData == null ? null : userData.getBytes(StandardCharsets.UTF_8)));
            deliver(opUser == null ? "" : opUser, TIMConversationType.System, m, msg);
        }
    }

    /** The user is logged in elsewhere: if it is the logged-in user, it is logged out here and the status listeners hear onForceOffline. */
    public void forceOffline(String uid) {
        synchronized (this) {
            if (loginUser.isEmpty() || !loginUser.equals(uid)) {
                return;
            }
            loginUser = "";
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (TIMUserStatusListener l : statusListeners()) {
                    l.onForceOffline();
                }
            }
        });
    }

    /** The user's signature expires: the logged-in user is logged out and the listeners hear onUserSigExpired. */
    public void expireUserSig(String uid) {
        synchronized (this) {
            sigs.remove(uid);
            if (loginUser.isEmpty() || !loginUser.equals(uid)) {
                return;
            }
            loginUser = "";
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (TIMUserStatusListener l : statusListeners()) {
                    l.onUserSigExpired();
                }
            }
        });
    }

    /** The push token last handed over by the user, or null. */
    public synchronized TIMOfflinePushToken getOfflinePushToken(String uid) {
        return pushTokens.get(uid);
    }

    public synchronized TIMUserProfile getUserProfile(String uid) {
        return profile(uid).copy();
    }

    public synchronized List<String> getGroupMemberIds(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new ArrayList<String>() : new ArrayList<>(g.members.keySet());
    }

    // ------------------------------------------------------------------ used by the TIM classes

    synchronized String loginUser() {
        return loginUser;
    }

    void login(String uid, String sig, TIMCallBack cb) {
        if (uid == null || uid.isEmpty()) {
            fail(cb, ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        if (sig == null || sig.isEmpty()) {
            fail(cb, ERR_USERSIG_EMPTY, "usersig is empty");
            return;
        }
        // A sig in the backend's form (usersig-<uid>-...) is valid only for the user it names.
        if (sig.startsWith("usersig-") && !sig.startsWith("usersig-" + uid + "-")) {
            fail(cb, ERR_USERSIG_INVALID, "usersig does not belong to " + uid);
            return;
        }
        synchronized (this) {
            sigs.put(uid, sig);
            profile(uid);
            loginUser = uid;
        }
        ok(cb);
    }

    void autoLogin(String uid, TIMCallBack cb) {
        String sig;
        synchronized (this) {
            sig = sigs.get(uid);
        }
        if (sig == null) {
            fail(cb, ERR_NO_USERSIG, "no usersig stored for " + uid);
            return;
        }
        login(uid, sig, cb);
    }

    void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        ok(cb);
    }

    synchronized void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    synchronized TIMUserConfig getUserConfig() {
        return userConfig;
    }

    synchronized void setPushToken(String uid, TIMOfflinePushToken token) {
        pushTokens.put(uid, token);
    }

    void addMessageListener(TIMMessageListener l) {
        if (l != null && !messageListeners.contains(l)) {
            messageListeners.add(l);
        }
    }

    void removeMessageListener(TIMMessageListener l) {
        messageListeners.remove(l);
    }

    /** Extra refresh listeners (the UI kit's), beside the one in the user config. */
    public void addRefreshListener(TIMRefreshListener l) {
        if (l != null && !refreshListeners.contains(l)) {
            refreshListeners.add(l);
        }
    }

    public void removeRefreshListener(TIMRefreshListener l) {
        refreshListeners.remove(l);
    }

    /** Extra status listeners (the UI kit's), beside the one in the user config. */
    public void addStatusListener(TIMUserStatusListener l) {
        if (l != null && !statusListeners.contains(l)) {
            statusListeners.add(l);
        }
    }

    public void removeStatusListener(TIMUserStatusListener l) {
        statusListeners.remove(l);
    }

    synchronized TIMUserProfile profile(String uid) {
        TIMUserProfile p = profiles.get(uid);
        if (p == null) {
            p = new TIMUserProfile(uid);
            p.setNickName(uid);
            profiles.put(uid, p);
        }
        return p;
    }

    synchronized Group group(String id) {
        return groups.get(id);
    }

    synchronized List<Group> groupsOf(String uid) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.containsKey(uid)) {
                out.add(g);
            }
        }
        return out;
    }

    private void join(Group g, String uid, int role) {
        if (uid == null || uid.isEmpty() || g.members.containsKey(uid)) {
            return;
        }
        profile(uid);
        TIMGroupMemberInfo info = new TIMGroupMemberInfo(uid);
        info.setRole(role);
        info.setJoinTime(System.currentTimeMillis() / 1000);
        g.members.put(uid, info);
        conv(uid, TIMConversationType.Group, g.id);
    }

    private Conv conv(String owner, TIMConversationType type, String peer) {
        Map<String, Conv> m = convs.get(owner);
        if (m == null) {
            m = new LinkedHashMap<>();
            convs.put(owner, m);
        }
        String key = type.name() + ":" + peer;
        Conv c = m.get(key);
        if (c == null) {
            c = new Conv(type, peer);
            m.put(key, c);
        }
        return c;
    }

    private Conv findConv(String owner, TIMConversationType type, String peer) {
        Map<String, Conv> m = convs.get(owner);
        return m == null ? null : m.get(type.name() + ":" + peer);
    }

    /**
     * Stores the message in the conversation of each receiver (and of the sender) and tells the
     * logged-in user's listeners. C2C: peer is the receiver; Group: the group id; System: the user.
     */
    void deliver(String from, TIMConversationType type, String peer, TIMMessage msg) {
        String me;
        boolean forMe = false;
        synchronized (this) {
            msg.stamp(from, type, peer, ++seq);
            List<String> receivers = new ArrayList<>();
            if (type == TIMConversationType.Group) {
                Group g = groups.get(peer);
                if (g != null) {
                    receivers.addAll(g.members.keySet());
                }
            } else if (type == TIMConversationType.C2C) {
                receivers.add(from);
                if (!peer.equals(from)) {
                    receivers.add(peer);
                }
                profile(from);
                profile(peer);
            } else {
                receivers.add(peer);
            }
            for (String r : receivers) {
                String convPeer = type == TIMConversationType.C2C ? (r.equals(from) ? peer : from)
                        : type == TIMConversationType.System ? "" : peer;
                Conv c = conv(r, type, convPeer);
                c.msgs.add(msg);
                if (!r.equals(from)) {
                    c.unread++;
                }
            }
            me = loginUser;
            forMe = !me.isEmpty() && receivers.contains(me);
        }
        if (!forMe) {
            return;
        }
        if (!me.equals(from)) {
            final List<TIMMessage> list = new ArrayList<>();
            list.add(msg);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : messageListeners) {
                        if (l.onNewMessages(list)) {
                            break;
                        }
                    }
                }
            });
        }
        List<String> owners = new ArrayList<>();
        owners.add(me);
        fireRefresh(owners, msg.getConversation());
    }

    synchronized List<TIMConversation> conversations(String owner) {
        List<TIMConversation> out = new ArrayList<>();
        Map<String, Conv> m = convs.get(owner);
        if (m != null) {
            for (Conv c : m.values()) {
                out.add(new TIMConversation(c.type, c.peer));
            }
        }
        return out;
    }

    synchronized List<TIMMessage> messages(String owner, TIMConversationType type, String peer) {
        Conv c = findConv(owner, type, peer);
        return c == null ? new ArrayList<TIMMessage>() : new ArrayList<>(c.msgs);
    }

    synchronized long unread(String owner, TIMConversationType type, String peer) {
        Conv c = findConv(owner, type, peer);
        return c == null ? 0 : c.unread;
    }

    void markRead(String owner, TIMConversationType type, String peer) {
        synchronized (this) {
            Conv c = findConv(owner, type, peer);
            if (c == null || c.unread == 0) {
                return;
            }
            c.unread = 0;
        }
        List<String> owners = new ArrayList<>();
        owners.add(owner);
        fireRefresh(owners, new TIMConversation(type, peer));
    }

    boolean deleteConversation(String owner, TIMConversationType type, String peer, boolean withMessages) {
        synchronized (this) {
            Map<String, Conv> m = convs.get(owner);
            if (m == null || m.remove(type.name() + ":" + peer) == null) {
                return false;
            }
        }
        return true;
    }

    synchronized boolean removeMessage(String owner, TIMMessage msg) {
        Conv c = findConv(owner, msg.getConvType(), msg.getConversation().getPeer());
        return c != null && c.msgs.remove(msg);
    }

    private List<TIMUserStatusListener> statusListeners() {
        List<TIMUserStatusListener> out = new ArrayList<>(statusListeners);
        TIMUserConfig config = getUserConfig();
        if (config != null && config.getUserStatusListener() != null) {
            out.add(0, config.getUserStatusListener());
        }
        return out;
    }

    private void fireRefresh(List<String> owners, final TIMConversation conversation) {
        if (!owners.contains(loginUser()) || loginUser().isEmpty()) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                List<TIMRefreshListener> ls = new ArrayList<>(refreshListeners);
                TIMUserConfig config = getUserConfig();
                if (config != null && config.getRefreshListener() != null) {
                    ls.add(0, config.getRefreshListener());
                }
                List<TIMConversation> list = new ArrayList<>();
                list.add(conversation);
                for (TIMRefreshListener l : ls) {
                    l.onRefreshConversation(list);
                }
            }
        });
    }

    // ------------------------------------------------------------------ callback helpers

    static void runOnMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    static void ok(final TIMCallBack cb) {
        if (cb != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        if (cb != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(value);
                }
            });
        }
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }

    static void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, desc);
                }
            });
        }
    }
}
