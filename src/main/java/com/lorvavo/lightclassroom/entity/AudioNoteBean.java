/*
 * Carries one course entry for a list of voice notes: id, title, cover image and two counts, read
 * and written only through getters and setters.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A course with voice notes (notebook/lists).
 */
public class AudioNoteBean {

    private int cid;
    private String title;
    private String cover;
    /**
     * lesson_number and total_notebook are plain counts with no checks. If never set, they read 0.
     */
    private int lesson_number;
    private int total_notebook;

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

    public int getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(int lesson_number) {
        this.lesson_number = lesson_number;
    }

    public int getTotal_notebook() {
        return total_notebook;
    }

    public void setTotal_notebook(int total_notebook) {
        this.total_notebook = total_notebook;
    }
}
