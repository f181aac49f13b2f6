/*
 * Groups three kinds of search hits, courses, live courses and teachers, into separate lists that
 * reuse CourseInfo, LiveListBean and TeacherListBean.
 */
package com.lorvavo.lightclassroom.entity;

import java.util.List;

/**
 * Courses, lives and teachers found by search/search.
 */
public class SearchResult {

    /**
     * Each list is stored by reference and stays null until its setter is called, so a kind with
     * no hits must be checked for null before iterating.
     */
    private List<CourseInfo> course_list;
    private List<LiveListBean> live_list;
    private List<TeacherListBean> teacher_list;

    public List<CourseInfo> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseInfo> course_list) {
        this.course_list = course_list;
    }

    public List<LiveListBean> getLive_list() {
        return live_list;
    }

    public void setLive_list(List<LiveListBean> live_list) {
        this.live_list = live_list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }
}
