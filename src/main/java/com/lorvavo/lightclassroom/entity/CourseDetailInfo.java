/*
 * Groups the data for one course detail view: the CourseBaseInfo summary, one separately held
 * lesson, the chapter list and the lesson list, each set and read through plain accessors.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

public class CourseDetailInfo implements Serializable {

    /**
     * Fields are package-private rather than private, so code in the entity package can bypass the
     * accessors; serializing requires CourseLesson and CourseChapter to be Serializable.
     */
    CourseBaseInfo course_info;
    CourseLesson lesson_activity;
    List<CourseChapter> chapter_list;
    List<CourseLesson> lesson_list;

    public List<CourseLesson> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<CourseLesson> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public CourseLesson getLesson_activity() {
        return lesson_activity;
    }

    public void setLesson_activity(CourseLesson lesson_activity) {
        this.lesson_activity = lesson_activity;
    }

    public CourseBaseInfo getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseBaseInfo course_info) {
        this.course_info = course_info;
    }

    public List<CourseChapter> getChapter_list() {
        return chapter_list;
    }

    public void setChapter_list(List<CourseChapter> chapter_list) {
        this.chapter_list = chapter_list;
    }

}
