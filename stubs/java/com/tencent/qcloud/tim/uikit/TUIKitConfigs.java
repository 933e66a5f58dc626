// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): kit configuration (the SDK configuration it inits IM with).
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.TIMSdkConfig;

public class TUIKitConfigs {
    private TIMSdkConfig sdkConfig;

    public static TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(TIMSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }
}
