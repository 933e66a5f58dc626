// Stand-in for the Tencent IM SDK (old TIM API, not served by the registry): device brand checks, read from android.os.Build.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {

    private static boolean brandIs(String... names) {
        String m = (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toLowerCase();
        String b = (Build.BRAND == null ? "" : Build.BRAND).toLowerCase();
        for (String n : names) {
            if (m.contains(n) || b.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isBrandVivo() {
        return brandIs("vivo");
    }

    public static boolean isBrandXiaoMi() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isBrandMeizu() {
        return brandIs("meizu");
    }

    public static boolean isBrandOppo() {
        return brandIs("oppo");
    }
}
