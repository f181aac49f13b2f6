/*
 * Carries one teacher's profile: the id, name, title, description, cover and profile images, and
 * counts of the teacher's courses and lives, each behind a getter and setter with no checks.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A teacher (teacher/lists, teacher/detail); uid is the teacher id.
 */
public class TeacherListBean {

    /**
     * uid is 0 until set; nothing here rejects 0.
     */
    private int uid;
    private String username;
    private String title;
    private String description;
    /**
     * cover and profile_image_url are two separate image strings, and neither falls back to the
     * other.
     */
    private String cover;
    private String profile_image_url;
    /**
     * course_total and live_total are stored counts, not computed from any list in this class.
     */
    private int course_total;
    private int live_total;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public int getCourse_total() {
        return course_total;
    }

    public void setCourse_total(int course_total) {
        this.course_total = course_total;
    }

    public int getLive_total() {
        return live_total;
    }

    public void setLive_total(int live_total) {
        this.live_total = live_total;
    }
}
