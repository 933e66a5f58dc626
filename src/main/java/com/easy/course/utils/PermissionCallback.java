package com.easy.course.utils;

/**
 * Answer of PermissionUtils.checkPermission: true when every asked permission is granted.
 */
public interface PermissionCallback {
    void onRequestCallBack(boolean beGranted);
}
