package com.easy.course.entity;

/**
 * Data of unauth/device/info: the record of this device when it is known to the server, with the
 * same fields as the DeviceInfo that login sends.
 */
public class DeviceInstallBean extends DeviceInfo {
}
