// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): group system notice element (arrives in the System conversation).
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final String groupId;
    private final String opUser;
    private final TIMGroupSystemElemType subtype;
    private final byte[] userData;

    public TIMGroupSystemElem(String groupId, String opUser, TIMGroupSystemElemType subtype, byte[] userData) {
        type = TIMElemType.GroupSystem;
        this.groupId = groupId;
        this.opUser = opUser;
        this.subtype = subtype;
        this.userData = userData == null ? new byte[0] : userData;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public byte[] getUserData() {
        return userData;
    }
}
