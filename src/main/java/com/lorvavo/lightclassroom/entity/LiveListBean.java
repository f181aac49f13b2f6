/*
 * Carries one live course for list screens: its id, display text, cover, teacher, start time,
 * status and how many have joined. Each field has a getter and setter with no logic between them.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * Live course list item. status: 0 not started, 1 live, 2 or 3 replay.
 */
public class LiveListBean {

    /**
     * cid is 0 until set, so a 0 here can mean the value never arrived.
     */
    private int cid;
    private String title;
    private String cover;
    private String teacher_name;
    private String teacher_title;
    /**
     * start_time is kept as text and never parsed into a time here.
     */
    private String start_time;
    /**
     * status is a plain int with no range check, so a value outside 0 to 3 is stored as is and
     * left for the screen to handle.
     */
    private int status;
    private int joined_number;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_title() {
        return teacher_title;
    }

    public void setTeacher_title(String teacher_title) {
        this.teacher_title = teacher_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJoined_number() {
        return joined_number;
    }

    public void setJoined_number(int joined_number) {
        this.joined_number = joined_number;
    }
}
