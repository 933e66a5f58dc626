// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): new-message listener; returns true to stop passing the messages on.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
