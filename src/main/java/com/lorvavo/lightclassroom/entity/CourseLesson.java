/*
 * Holds one lesson from a course's detail data, with its media info, page image list and
 * client-side fields. isView is a public flag that other code sets directly, with no setter. The
 * class and its nested AudioInfoBean are Serializable, so a whole lesson can travel in an Intent.
 * video_urls is a VideoInfo, which must also be Serializable for that to work.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One lesson of course/detail. lesson_type is "VIDEO" or "AUDIO"; chapter_id and chapter_name are
 * filled in by the client from the parent chapter; ppt holds the page image URLs of the lesson.
 */
public class CourseLesson implements Serializable {

    private int lesson_id;
    private String lesson_name;
    private String lesson_type;
    private int chapter_id;
    private String chapter_name;
    /**
     * study_percent is an int, so a lesson that is half done reads 50.
     */
    private int study_percent;
    /**
     * is_preview and test_status are int flags with no named constants here, so callers compare
     * the raw numbers.
     */
    private int is_preview;
    private int test_status;
    private String teacher_name;
    private AudioInfoBean audio_info;
    private VideoInfo video_urls;
    /**
     * ppt is null if never set. Check it before indexing, since ppt.get(0) on a null list throws.
     */
    private List<String> ppt;
    /**
     * UI state, not from the server: true while this lesson is the one being played.
     */
    public boolean isView;

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public String getLesson_type() {
        return lesson_type;
    }

    public void setLesson_type(String lesson_type) {
        this.lesson_type = lesson_type;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getStudy_percent() {
        return study_percent;
    }

    public void setStudy_percent(int study_percent) {
        this.study_percent = study_percent;
    }

    public int getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    public int getTest_status() {
        return test_status;
    }

    public void setTest_status(int test_status) {
        this.test_status = test_status;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public AudioInfoBean getAudio_info() {
        return audio_info;
    }

    public void setAudio_info(AudioInfoBean audio_info) {
        this.audio_info = audio_info;
    }

    public VideoInfo getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(VideoInfo video_urls) {
        this.video_urls = video_urls;
    }

    public List<String> getPpt() {
        return ppt;
    }

    public void setPpt(List<String> ppt) {
        this.ppt = ppt;
    }

    /**
     * Audio of a lesson: length in seconds, size in MB. Serializable because CourseLesson is.
     */
    public static class AudioInfoBean implements Serializable {

        private String audio_url;
        /**
         * length and size are doubles, so a 90.5 second clip or a 2.75 MB file keeps its fraction.
         * Round them before showing.
         */
        private double length;
        private double size;

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }
    }
}
