// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): IM events passed on by TUIKit (see TUIKit.addIMEventListener).
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    /** This user logged in elsewhere and was logged out here. */
    public void onForceOffline() {
    }

    /** This user's signature expired and the user was logged out. */
    public void onUserSigExpired() {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
