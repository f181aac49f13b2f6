/*
 * Describes one live session: ids, start time, room name, a status code and a nested LiveUrlBean
 * holding stream and playback addresses. Values pass unchanged through getters and setters, and
 * the nested bean is Serializable, so it is stored together with the session.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    private int live_id;
    private int lesson_id;
    /**
     * Kept as a String; nothing here parses it, so callers must convert it before comparing times.
     */
    private String start_time;
    private String room_name;
    /**
     * An unset status reads 0, which matches none of the listed codes.
     */
    private int status;//1 未开始 2 已开始 3 已结束
    /**
     * Null until set; check it before reading any address from it.
     */
    private LiveUrlBean live_url;

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveUrlBean getLive_url() {
        return live_url;
    }

    public void setLive_url(LiveUrlBean live_url) {
        this.live_url = live_url;
    }

    /**
     * Holds alternative addresses for the same session: an RTMP pull address, a download address
     * and three quality levels; choosing among them is left to callers, and any of them may be
     * null.
     */
    public static class LiveUrlBean implements Serializable {

        /**
         * The value is only stored; no protocol or format check is applied when it is set.
         */
        private String rtmp_pull_url;
        private String download_url;
        private String high_definition_url;
        private String standard_definition_url;
        private String fluency_definition_url;
        /**
         * Length is a String here, while VideoInfo stores it as an int, so convert before doing
         * arithmetic.
         */
        private String length;

        public String getRtmp_pull_url() {
            return rtmp_pull_url;
        }

        public void setRtmp_pull_url(String rtmp_pull_url) {
            this.rtmp_pull_url = rtmp_pull_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getHigh_definition_url() {
            return high_definition_url;
        }

        public void setHigh_definition_url(String high_definition_url) {
            this.high_definition_url = high_definition_url;
        }

        public String getStandard_definition_url() {
            return standard_definition_url;
        }

        public void setStandard_definition_url(String standard_definition_url) {
            this.standard_definition_url = standard_definition_url;
        }

        public String getFluency_definition_url() {
            return fluency_definition_url;
        }

        public void setFluency_definition_url(String fluency_definition_url) {
            this.fluency_definition_url = fluency_definition_url;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }
}
