/*
 * Holds one chapter's id, name and lesson list, plus an expanded flag kept only on the client. As
 * a Serializable, it can travel in an Intent together with its CourseLesson items, which are
 * Serializable too.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of course/detail with its lessons. isExpanded is the open state of the directory row.
 */
public class CourseChapter implements Serializable {

    private int chapter_id;
    private String chapter_name;
    private List<CourseLesson> lesson_list;
    /**
     * isExpanded defaults to false, so a chapter starts closed until setIsExpanded(true) is
     * called.
     */
    private boolean isExpanded;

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

    public List<CourseLesson> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<CourseLesson> lesson_list) {
        this.lesson_list = lesson_list;
    }

    public boolean isIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
