package com.easy.course.entity;

/**
 * An unread group notice (mobile/group/getUnreadNoticeList); detailUri is a path under the
 * user's h5Host, empty when the notice has no page.
 */
public class GroupNoticeInfo {
    private String noticeId;
    private String title;
    private String detailUri;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailUri() {
        return detailUri;
    }

    public void setDetailUri(String detailUri) {
        this.detailUri = detailUri;
    }
}
