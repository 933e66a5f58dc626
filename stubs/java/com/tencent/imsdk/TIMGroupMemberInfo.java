// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): one member of a group.
package com.tencent.imsdk;

/**
 * Plain member record whose join time can be set only from inside this package.
 */
public class TIMGroupMemberInfo {
    public static final int ROLE_NORMAL = 200;
    public static final int ROLE_ADMIN = 300;
    public static final int ROLE_OWNER = 400;

    private String user;
    private String nameCard = "";
    private int role = ROLE_NORMAL;
    private long joinTime;

    public TIMGroupMemberInfo() {
    }

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard == null ? "" : nameCard;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
