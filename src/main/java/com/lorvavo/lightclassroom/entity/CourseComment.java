/*
 * Holds one course comment: author name and avatar link, a star score, the text and a creation
 * time, read and written through accessors. Being Serializable, it can be put in an Intent or
 * Bundle.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

/**
 * A course comment (comment/lists); star is 0 to 5.
 */
public class CourseComment implements Serializable {

    private String username;
    private String profile_image_url;
    /**
     * star is a float, so half stars such as 3.5 can be held. Nothing in this class clamps it to
     * the stated range.
     */
    private float star;
    private String content;
    private String create_timestamp;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
