// Stand-in for OkGo 2.x (com.lzy.okgo, not served by the registry): its logger, writing to android.util.Log.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    private static String tag = "OkGo";

    public static void d(String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable t) {
        if (t != null) Log.e(tag, t.toString(), t);
    }
}
