// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): result callback of the kit.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
