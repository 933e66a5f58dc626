package com.easy.course.entity;

/**
 * Data of unauth/device/android/update: the newest build number (a number string), the APK
 * download path, whether the upgrade is forced, its notes and the version name.
 */
public class AppVersionInfo {
    private String build;
    private String version;
    private String path;
    private String desc;
    private boolean force;

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
