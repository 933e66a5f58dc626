/*
 * Wraps QLog's five level methods so each tag gets the PRE prefix before the call is passed on to
 * QLog, which lets this app's lines be filtered together.
 */
package com.easy.course.tim.utils;

import com.tencent.imsdk.log.QLog;

public class APPLog extends QLog {
    private final static String PRE = "easyCourse-";

    /**
     * Example: tag "LoginAc" becomes "easyCourse-LoginAc".
     */
    private static String mixTag(String tag) {
        StringBuilder builder = new StringBuilder(PRE);
        builder.append(tag);
        return builder.toString();
    }

    public static void v(String tag, String log) {
        QLog.v(mixTag(tag), log);
    }

    public static void d(String tag, String log) {
        QLog.d(mixTag(tag), log);
    }

    public static void i(String tag, String log) {
        QLog.i(mixTag(tag), log);
    }

    public static void w(String tag, String log) {
        QLog.w(mixTag(tag), log);
    }

    public static void e(String tag, String log) {
        QLog.e(mixTag(tag), log);
    }


}
