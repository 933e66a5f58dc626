// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): click of a pop menu action.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
