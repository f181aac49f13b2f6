/*
 * Holds the share content as plain mutable fields with matching getters and setters; nothing is
 * checked or derived, so any field left unset reads back as null.
 */
package com.lorvavo.commonui.entity;

import java.io.File;

/**
 * What ShareDialog shares: title, text, link, and an image given as a URL or as a local file.
 */
public class ShareBean {
    private String title;
    private String description;
    private String url;
    /**
     * Kept beside file rather than merged into it; both may be set at once, and this class does
     * not choose between them.
     */
    private String image;
    private File file;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
