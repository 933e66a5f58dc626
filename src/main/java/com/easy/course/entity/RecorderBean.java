package com.easy.course.entity;

/**
 * One recorded or loaded clip of a voice note: its file path or URL and its length in seconds.
 */
public class RecorderBean {
    private String url;
    private int seconds;

    public RecorderBean(String url, int seconds) {
        this.url = url;
        this.seconds = seconds;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
