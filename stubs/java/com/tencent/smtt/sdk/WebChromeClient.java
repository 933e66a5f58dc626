// Stand-in for Tencent TBS X5 WebChromeClient (not served by the registry): progress and title callbacks, called by the WebView stand-in from android.webkit's.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
