// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): login, listeners and conversations of the logged-in user, backed by LocalIMService.
package com.tencent.imsdk;

import android.content.Context;

import java.util.List;

/**
 * Singleton front that hands login, listeners, push tokens and conversation lookups to the
 * in-process LocalIMService, so nothing reaches a server.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private Context context;
    private TIMSdkConfig sdkConfig;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.sdkConfig = config;
        // Always reports success and does not check the config, unlike the SDK, whose init can
        // return false.
        return true;
    }

    public Context getContext() {
        return context;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        LocalIMService.get().setUserConfig(config);
    }

    public TIMUserConfig getUserConfig() {
        return LocalIMService.get().getUserConfig();
    }

    /** Logs in with the user id and a non-empty user signature. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        LocalIMService.get().login(identifier, userSig, cb);
    }

    /** Logs in again with the signature kept from this user's last login. */
    public void autoLogin(String identifier, TIMCallBack cb) {
        LocalIMService.get().autoLogin(identifier, cb);
    }

    public void logout(TIMCallBack cb) {
        LocalIMService.get().logout(cb);
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getLoginUser() {
        return LocalIMService.get().loginUser();
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        String me = getLoginUser();
        if (me.isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
            LocalIMService.fail(cb, LocalIMService.ERR_INVALID_PARAMETERS, "push token is empty");
            return;
        }
        LocalIMService.get().setPushToken(me, token);
        LocalIMService.ok(cb);
    }

    public void addMessageListener(TIMMessageListener listener) {
        LocalIMService.get().addMessageListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        LocalIMService.get().removeMessageListener(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public List<TIMConversation> getConversationList() {
        return LocalIMService.get().conversations(getLoginUser());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return LocalIMService.get().deleteConversation(getLoginUser(), type, peer, false);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return LocalIMService.get().deleteConversation(getLoginUser(), type, peer, true);
    }
}
