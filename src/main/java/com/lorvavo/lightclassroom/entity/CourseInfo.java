/*
 * Holds one course as shown in course lists: identity, price, rating and counts, media flags,
 * study progress and two timestamps. Every field is a plain value read and written through a
 * getter and setter pair, with no checks or conversions. Callers do any parsing themselves, such
 * as turning comment_starts into a number.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * Course list item (course/lists, study/lists, order/history, search). comment_starts is a float in
 * text, kurse_status is "1" for a chapter course, progress is 0 to 100.
 */
public class CourseInfo {

    private int cid;
    private String title;
    private String cover;
    /**
     * price is a float, so a value like 19.9f is not exact. Round sums before showing them.
     */
    private float price;
    /**
     * comment_starts is text, so a caller must parse it, for example with Float.parseFloat. That
     * call throws on null or malformed text, so the caller must handle those cases.
     */
    private String comment_starts;
    private int joined_number;
    private int lesson_number;
    /**
     * kurse_status is a string. Compare it with "1".equals(...) so that a null value gives false
     * instead of throwing.
     */
    private String kurse_status;
    private int live_status;
    private int audio_status;
    private int video_status;
    /**
     * progress is an int percent, so 45 means 45 out of 100 and no fraction is kept.
     */
    private int progress;
    private String update_timestamp;
    private String create_timestmp;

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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getComment_starts() {
        return comment_starts;
    }

    public void setComment_starts(String comment_starts) {
        this.comment_starts = comment_starts;
    }

    public int getJoined_number() {
        return joined_number;
    }

    public void setJoined_number(int joined_number) {
        this.joined_number = joined_number;
    }

    public int getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(int lesson_number) {
        this.lesson_number = lesson_number;
    }

    public String getKurse_status() {
        return kurse_status;
    }

    public void setKurse_status(String kurse_status) {
        this.kurse_status = kurse_status;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public String getCreate_timestmp() {
        return create_timestmp;
    }

    public void setCreate_timestmp(String create_timestmp) {
        this.create_timestmp = create_timestmp;
    }
}
