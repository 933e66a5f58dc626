// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): a kit layout with a title bar.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public interface ILayout {
    TitleBarLayout getTitleBar();

    void setParentLayout(Object parent);
}
