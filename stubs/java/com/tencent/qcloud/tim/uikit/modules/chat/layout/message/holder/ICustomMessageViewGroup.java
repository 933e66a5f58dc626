// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): the bubble a custom message draws its view into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
