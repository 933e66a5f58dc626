/*
 * Wraps android.util.Log so each level writes only while the static IS_DEBUGING flag is true.
 */
package com.utils;

import android.util.Log;

public class LogUtils {
    /**
     * A static boolean starts as false, so nothing is logged until some code sets it; one flag
     * controls every caller.
     */
    public static boolean IS_DEBUGING;

    public static void v(String tag, String message) {
        if (IS_DEBUGING) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (IS_DEBUGING) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (IS_DEBUGING) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (IS_DEBUGING) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (IS_DEBUGING) {
            Log.e(tag, message);
        }
    }
}
