// Stand-in for Tencent TBS X5 WebSettings (not served by the registry): hands each setting on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {

    public enum RenderPriority {
        NORMAL(android.webkit.WebSettings.RenderPriority.NORMAL),
        HIGH(android.webkit.WebSettings.RenderPriority.HIGH),
        LOW(android.webkit.WebSettings.RenderPriority.LOW);

        final android.webkit.WebSettings.RenderPriority systemValue;

        RenderPriority(android.webkit.WebSettings.RenderPriority systemValue) {
            this.systemValue = systemValue;
        }
    }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @SuppressWarnings("deprecation")
    public void setRenderPriority(RenderPriority priority) {
        mSettings.setRenderPriority(priority.systemValue);
    }

    public void setBlockNetworkImage(boolean flag) {
        mSettings.setBlockNetworkImage(flag);
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }
}
