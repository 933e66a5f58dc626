package com.easy.course.entity;

/**
 * The server's reply envelope {"code":0,"desc":"…","data":…}. Code 0 is success; desc is the
 * server's text; data holds the reply of each endpoint.
 */
public class BaseBean<T> {
    private int code;
    private String desc;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
