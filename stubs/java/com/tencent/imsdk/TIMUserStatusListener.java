// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): user status listener (forced offline, signature expired).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
