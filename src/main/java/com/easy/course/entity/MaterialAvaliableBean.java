/*
 * Wraps a single boolean availability flag, which is false until setAvaliable sets it.
 */
package com.easy.course.entity;

public class MaterialAvaliableBean {

    private boolean avaliable;

    public boolean isAvaliable() {
        return avaliable;
    }

    public void setAvaliable(boolean avaliable) {
        this.avaliable = avaliable;
    }
}
