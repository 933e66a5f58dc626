/*
 * Holds one contact record. It combines group member fields whose names start with a capital, such
 * as GroupId, Role and MsgSeq, with user fields in lower camel case, such as telephone, userName
 * and avatar. Each field has a plain getter and setter, and nothing is derived or checked.
 */
package com.easy.course.entity;

public class SelectContactByH5 {

    private String GroupId;
    private String FaceUrl;
    private String Name;
    /**
     * JoinTime, LastSendMsgTime and ShutUpUntil are int, so they read as 0 when unset.
     */
    private int JoinTime;
    private int LastSendMsgTime;
    private String Member_Account;
    /**
     * MsgFlag and Role are free strings, and this class defines no allowed values for them.
     */
    private String MsgFlag;
    private int MsgSeq;
    private String Role;
    private int ShutUpUntil;
    private String telephone;
    private String userName;
    /**
     * sex is typed Object, so readers must check its runtime type before casting.
     */
    private Object sex;
    private String avatar;
    private String cid;
    /**
     * The accessors for sType are getSType and setSType, with a capital S.
     */
    private String sType;

    public String getGroupId() {
        return GroupId;
    }

    /**
     * Setters for the capitalized fields assign without this because the parameter name differs
     * only in case. Renaming the parameter to match the field would turn the line into a
     * self-assignment, and the field would stay unchanged.
     */
    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(int joinTime) {
        JoinTime = joinTime;
    }

    public int getLastSendMsgTime() {
        return LastSendMsgTime;
    }

    public void setLastSendMsgTime(int lastSendMsgTime) {
        LastSendMsgTime = lastSendMsgTime;
    }

    public String getMember_Account() {
        return Member_Account;
    }

    public void setMember_Account(String memberAccount) {
        Member_Account = memberAccount;
    }

    public String getMsgFlag() {
        return MsgFlag;
    }

    public void setMsgFlag(String msgFlag) {
        MsgFlag = msgFlag;
    }

    public int getMsgSeq() {
        return MsgSeq;
    }

    public void setMsgSeq(int msgSeq) {
        MsgSeq = msgSeq;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public int getShutUpUntil() {
        return ShutUpUntil;
    }

    public void setShutUpUntil(int shutUpUntil) {
        ShutUpUntil = shutUpUntil;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSType() {
        return sType;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }
}
