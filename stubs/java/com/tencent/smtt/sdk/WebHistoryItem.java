// Stand-in for Tencent TBS X5 WebHistoryItem (not served by the registry): wraps android.webkit.WebHistoryItem.
package com.tencent.smtt.sdk;

public class WebHistoryItem {

    private final android.webkit.WebHistoryItem mItem;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem.getUrl();
    }
}
