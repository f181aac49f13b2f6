/*
 * Holds a pre-class file's title and attachment link as two strings. Being Serializable, it can be
 * carried in an Intent or Bundle extra.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

/**
 * A pre-class file of a course; attachment_url is the PDF.
 */
public class BeforeClassFilesBean implements Serializable {

    private String title;
    private String attachment_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }
}
