/*
 * Describes one recorded video: an id, its download size and address, three quality-level play
 * addresses and its length, all held as plain Serializable fields with matching accessors.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing any field's name or type breaks
 * reading copies serialized before the change.
 */
public class VideoInfo implements Serializable {


    private int video_id;
    /**
     * A double, so a fractional size such as 12.5 is kept rather than truncated.
     */
    private double download_size;// 视频大小，单位mb,
    private String download_url;// 下载地址,
    private String high_definition_url;// 高清,
    private String standard_definition_url;// 标清,
    /**
     * These three quality addresses match those in LiveInfo.LiveUrlBean, which also has an RTMP
     * pull address; any of them may be null.
     */
    private String fluency_definition_url;// 流畅,
    /**
     * An int in seconds, so 125 shows as 2:05. LiveInfo.LiveUrlBean keeps its length as a
     * String instead.
     */
    private int length;// 总时长，秒

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public double getDownload_size() {
        return download_size;
    }

    public void setDownload_size(double download_size) {
        this.download_size = download_size;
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

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
