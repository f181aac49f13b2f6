/*
 * Bundles a live course's CourseBaseInfo, its LiveInfo and a list of IMBean history entries behind
 * plain accessors; the fields are package-private, and serializing requires IMBean to be
 * Serializable.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class LiveCourseDetailInfo implements Serializable {

    CourseBaseInfo course_info;
    LiveInfo live_info;
    List<IMBean> im_history;

    public CourseBaseInfo getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseBaseInfo course_info) {
        this.course_info = course_info;
    }

    public LiveInfo getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfo live_info) {
        this.live_info = live_info;
    }

    public List<IMBean> getIm_history() {
        return im_history;
    }

    public void setIm_history(List<IMBean> im_history) {
        this.im_history = im_history;
    }

}
