// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): result callback without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
