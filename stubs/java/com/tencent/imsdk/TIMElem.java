// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): base of a message element.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
