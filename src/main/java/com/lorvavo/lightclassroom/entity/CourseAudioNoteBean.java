/*
 * Holds one voice note of a course: course id, lesson name, audio link, duration and creation
 * time, all read and written through accessors.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A voice note of a course (notebook/detail). audio_url has no extension (MusicService adds
 * ".amr"); length is in seconds.
 */
public class CourseAudioNoteBean {

    private int cid;
    private String lesson_name;
    private String audio_url;
    /**
     * length is an int count of seconds, so 75 means one minute fifteen. Fractions of a second
     * cannot be held.
     */
    private int length;
    /**
     * create_timestamp is kept as text and is not parsed here.
     */
    private String create_timestamp;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }
}
