package com.easy.course.entity;

import java.util.List;

/**
 * The logged-in user (data of unauth/user/login), kept as JSON by LoginManager. token goes into
 * the Authorization header, imToken is the IM user sig, h5Host the root of the web pages. A user
 * belongs to one or more companies (schools), cmpInfo; currentCmpInfo is the one in use, the one
 * marked active in cmpInfo.
 */
public class UserInfo {
    private String uid;
    private String imToken;
    private String token;
    private String ticket;
    private String mobile;
    private String avatar;
    private String cid;
    private String h5Host;
    private String forkH5Host;
    private boolean unsafePwd;
    private CustomsEntity customs;
    private CmpInfoEntity currentCmpInfo;
    private List<CmpInfoEntity> cmpInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getH5Host() {
        return h5Host;
    }

    public void setH5Host(String h5Host) {
        this.h5Host = h5Host;
    }

    public String getForkH5Host() {
        return forkH5Host;
    }

    public void setForkH5Host(String forkH5Host) {
        this.forkH5Host = forkH5Host;
    }

    public boolean isUnsafePwd() {
        return unsafePwd;
    }

    public void setUnsafePwd(boolean unsafePwd) {
        this.unsafePwd = unsafePwd;
    }

    public CustomsEntity getCustoms() {
        return customs;
    }

    public void setCustoms(CustomsEntity customs) {
        this.customs = customs;
    }

    public CmpInfoEntity getCurrentCmpInfo() {
        return currentCmpInfo;
    }

    public void setCurrentCmpInfo(CmpInfoEntity currentCmpInfo) {
        this.currentCmpInfo = currentCmpInfo;
    }

    public List<CmpInfoEntity> getCmpInfo() {
        return cmpInfo;
    }

    public void setCmpInfo(List<CmpInfoEntity> cmpInfo) {
        this.cmpInfo = cmpInfo;
    }

    /**
     * Settings of the user's company: dmPrefix is the download host pattern of a Qiniu bucket,
     * with one %s for the bucket name.
     */
    public static class CustomsEntity {
        private String dmPrefix;

        public String getDmPrefix() {
            return dmPrefix;
        }

        public void setDmPrefix(String dmPrefix) {
            this.dmPrefix = dmPrefix;
        }
    }

    /**
     * One company (school) of the user: its id, names and logos, the user's name and roles in it
     * (teacher, seller, president, student, parent), the role in use, the contact phone and
     * whether the user may upload materials there.
     */
    public static class CmpInfoEntity {
        private long cid;
        private String cname;
        private String cmpLogo;
        private String appLogo;
        private String resTopBg;
        private String telephone;
        private String uname;
        private String currentRole;
        private List<String> roleList;
        private boolean active;
        private boolean canUpload;

        public long getCid() {
            return cid;
        }

        public void setCid(long cid) {
            this.cid = cid;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCmpLogo() {
            return cmpLogo;
        }

        public void setCmpLogo(String cmpLogo) {
            this.cmpLogo = cmpLogo;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public String getResTopBg() {
            return resTopBg;
        }

        public void setResTopBg(String resTopBg) {
            this.resTopBg = resTopBg;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getCurrentRole() {
            return currentRole;
        }

        public void setCurrentRole(String currentRole) {
            this.currentRole = currentRole;
        }

        public List<String> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<String> roleList) {
            this.roleList = roleList;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isCanUpload() {
            return canUpload;
        }

        public void setCanUpload(boolean canUpload) {
            this.canUpload = canUpload;
        }
    }
}
