/*
 * Holds the invite poster background's image address behind a plain getter and setter.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * The invite poster background (index/inviterimg).
 */
public class InviterimgInfo {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
