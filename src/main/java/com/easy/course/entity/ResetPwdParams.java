/*
 * Collects every field a password reset may need in one object. Only smsType is fixed at
 * construction; the rest are set one by one, and fields a flow never sets stay null. It is
 * Parcelable and not Serializable, so it reaches the next screen as a parcel extra, written and
 * read back in one fixed order.
 */
package com.easy.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields of a password reset: smsType 1 is the reset forced at login (with the login's
 * token, ticket and old password), 2 is "find password". Handed to UpdatePwdAc as an extra.
 */
public class ResetPwdParams implements Parcelable {
    private int smsType;
    private String mobile;
    private String code;
    private String password;
    /**
     * The password and its confirmation are stored separately; nothing in this class compares
     * them.
     */
    private String confirmpwd;
    private String oldpassword;
    private String token;
    private String ticket;

    /**
     * The only public constructor takes smsType, since the type decides which other fields a
     * caller fills; all strings start as null.
     */
    public ResetPwdParams(int smsType) {
        this.smsType = smsType;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmpwd() {
        return confirmpwd;
    }

    public void setConfirmpwd(String confirmpwd) {
        this.confirmpwd = confirmpwd;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // smsType goes first as an int, then the seven strings; the Parcel constructor reads in
        // this same order, so a new field must be added at the same place in both.
        dest.writeInt(this.smsType);
        dest.writeString(this.mobile);
        dest.writeString(this.code);
        dest.writeString(this.password);
        dest.writeString(this.confirmpwd);
        dest.writeString(this.oldpassword);
        dest.writeString(this.token);
        dest.writeString(this.ticket);
    }

    /**
     * Protected, so outside code rebuilds from a Parcel only through CREATOR; strings written as
     * null come back as null.
     */
    protected ResetPwdParams(Parcel in) {
        this.smsType = in.readInt();
        this.mobile = in.readString();
        this.code = in.readString();
        this.password = in.readString();
        this.confirmpwd = in.readString();
        this.oldpassword = in.readString();
        this.token = in.readString();
        this.ticket = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when reading the extra back into a
     * ResetPwdParams.
     */
    public static final Creator<ResetPwdParams> CREATOR = new Creator<ResetPwdParams>() {
        @Override
        public ResetPwdParams createFromParcel(Parcel source) {
            return new ResetPwdParams(source);
        }

        @Override
        public ResetPwdParams[] newArray(int size) {
            return new ResetPwdParams[size];
        }
    };
}
