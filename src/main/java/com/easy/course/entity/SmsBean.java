package com.easy.course.entity;

/**
 * Data of unauth/cmp/smsender: the token that goes with the SMS code.
 */
public class SmsBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
