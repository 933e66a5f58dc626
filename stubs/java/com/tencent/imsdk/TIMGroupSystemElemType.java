// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): kinds of group system notices.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    INVALID, TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE, TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_CUSTOM_INFO
}
