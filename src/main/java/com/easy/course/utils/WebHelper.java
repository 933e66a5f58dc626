/*
 * Keeps at most one preloaded DWebView in a static field: instanceView creates it if needed and
 * starts loading a url into it, and getWebView hands it to one caller and clears the field, so
 * later callers get a fresh view. clearCache destroys a preloaded view nobody has claimed and
 * wipes the WebView cache through QbSdk.
 */
package com.easy.course.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.easy.course.GAPP;
import com.tencent.smtt.sdk.QbSdk;

import wendu.dsbridge.DWebView;

/**
 * 网页容器的 WebView 管理：instanceView 预先建好一个 WebView 并加载地址，下一个打开的网页页面直接
 * 拿来用；其余每个页面各自新建一个，互不抢占。clearCache 丢弃预加载的 WebView 并清除网页缓存。
 */
public class WebHelper {

    private static DWebView preloadView;

    public static DWebView getWebView(Context context) {
        DWebView webView = preloadView;
        // Clearing the field before returning means no two pages receive the same view.
        preloadView = null;
        if (webView == null) {
            webView = createWebView(context);
        }
        return webView;
    }

    /** 预加载：建好 WebView 并开始加载 url */
    public static void instanceView(Context context, String url) {
        if (preloadView == null) {
            preloadView = createWebView(context);
        }
        preloadView.loadUrl(url);
    }

    public static void clearCache() {
        if (preloadView != null) {
            preloadView.clearCache(true);
            preloadView.destroy();
            preloadView = null;
        }
        QbSdk.clearAllWebViewCache(GAPP.instance().getApplicationContext(), true);
    }

    private static DWebView createWebView(Context context) {
        DWebView webView = new DWebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
