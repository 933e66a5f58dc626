/*
 * Holds one device's identity: a device id, model number, operating system name and OS version,
 * all strings set through plain setters.
 */
package com.easy.course.entity;

public class DeviceInfo {
    private String devId;
    private String modelNo;
    /**
     * The upper-case field name OS gives the accessor pair getOS and setOS.
     */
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
