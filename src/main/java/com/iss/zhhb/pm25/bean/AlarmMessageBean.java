/*
 * Holds two strings, a message type and its content. The getters and setters store and return
 * values as given, with no checks.
 */
package com.iss.zhhb.pm25.bean;

public class AlarmMessageBean {

    private String messageType;
    private String content;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
