// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
