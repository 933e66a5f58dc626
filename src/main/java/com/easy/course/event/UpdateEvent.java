package com.easy.course.event;

/**
 * Posted on EventBus when something arrives from IM: a new message of one of the message types
 * (the message log reloads), a group system message (conversation list and group notices reload),
 * or ExitApp when the account was logged in on another device (every screen shows the offline
 * dialog).
 */
public class UpdateEvent {

    public enum Type {
        Text(1),
        Image(2),
        Sound(3),
        File(4),
        Video(5),
        Custom(6),
        GroupSystem(7),
        ExitApp(8);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private Type type;
    private Object data;

    public UpdateEvent(Type type) {
        this.type = type;
    }

    public UpdateEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
