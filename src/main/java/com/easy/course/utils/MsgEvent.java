package com.easy.course.utils;

/**
 * EventBus event asking the home screen to open a web page.
 */
public class MsgEvent {

    private String url;

    public MsgEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
