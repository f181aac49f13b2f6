/*
 * Holds one user message with its id, title, body, read status and creation time, each behind a
 * getter and setter that store values unchanged.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A message of message/lists; status 2 means read.
 */
public class MessageBean {

    private int message_id;
    private String title;
    private String content;
    /**
     * No check ties status to known codes; setStatus(2) is what marks a message read in this
     * model.
     */
    private int status;
    /**
     * create_timestamp stays a string; no conversion to a time value happens here.
     */
    private String create_timestamp;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
