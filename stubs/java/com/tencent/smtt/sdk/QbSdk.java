// Stand-in for Tencent TBS X5 QbSdk (not served by the registry): clearing web data hands on to android.webkit's WebStorage and CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

public class QbSdk {

    /** Deletes the stored web data of every web view of the app, and the cookies if asked. */
    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        WebStorage.getInstance().deleteAllData();
        if (isClearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
