package com.easy.course.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One line of the message log (MsgPrintAc): the text of a message that reached the app. Stored
 * with greenDAO in the table MESSAGE_PRINT.
 */
@Entity
public class MessagePrint {
    @Id(autoincrement = true)
    private Long id;
    private String msg;

    @Generated(hash = 1447377307)
    public MessagePrint(Long id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    @Generated(hash = 1612271232)
    public MessagePrint() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
