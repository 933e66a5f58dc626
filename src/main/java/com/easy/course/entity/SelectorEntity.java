package com.easy.course.entity;

/**
 * A group or member picked for a web page's selector; type is "group" or "member". Sent to the
 * page as JSON with the keys type, id, name and avatar.
 */
public class SelectorEntity {
    private String type;
    private String id;
    private String name;
    private String avatar;

    public SelectorEntity(String type, String id, String name, String avatar) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
