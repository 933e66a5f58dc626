package com.easy.course.entity;

/**
 * Data of mobile/common/getuptoken: the upload token for Qiniu.
 */
public class QiNiuTokenEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
