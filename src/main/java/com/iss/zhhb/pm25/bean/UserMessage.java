/*
 * Serializable message record that the xUtils database layer maps to table t_user_message, one
 * column per field. It carries the message type, title, content and time, plus a monitored value
 * with its factor name, point name and point id, and a read flag. Reads and writes go through the
 * getters and setters.
 */
package com.iss.zhhb.pm25.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

@Table(name = "t_user_message")
public class UserMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key column, also marked unique; it has no getter or setter in this class.
     */
    @Id
    @Unique
    private int _id;
    private String messageType;
    private String title;
    private String content;
    private String time;
    private String value;
    private String factorName;
    private String pointName;
    private String pointId;
    /**
     * Read flag kept as a string; each new object starts as "0". Changing it with setReadstate
     * alters only this object, so the record must be saved again for the table to change.
     */
    private String readstate = "0";

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFactorName() {
        return factorName;
    }

    public void setFactorName(String factorName) {
        this.factorName = factorName;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getReadstate() {
        return readstate;
    }

    public void setReadstate(String readstate) {
        this.readstate = readstate;
    }
}
