package com.easy.course.entity;

/**
 * Data of unauth/device/info: the record of this device when it is known to the server.
 */
public class DeviceInstallBean {
    private String devId;
    private String modelNo;
    private String OS;
    private String osver;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }
}
