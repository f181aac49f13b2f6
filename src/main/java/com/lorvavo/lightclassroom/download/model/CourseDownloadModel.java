/*
 * Holds one downloaded course as plain fields plus the list of its lessons, and turns the stored
 * fields into ContentValues keyed by the column-name constants. Fields are read and written
 * through getters and setters. lessonList has only a getter, so callers add lessons to the
 * returned list instead of replacing it.
 */
package com.lorvavo.lightclassroom.download.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * One downloaded course: a row of the course table plus its finished lessons. The string
 * constants are the column keys used by toContentValues.
 */
public class CourseDownloadModel {
    public static final String ID = "id";
    public static final String UID = "uid";
    public static final String COURSE_COVER = "course_cover";
    public static final String COURSE_NAME = "course_name";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TYPE = "course_type";

    private int id;
    private int uid;
    private int course_id;
    private String course_name;
    private String course_cover;
    private int course_type;
    /**
     * Not stored in the course table; TasksManager adds the lessons to this list, so it is never
     * null.
     */
    private List<LessonDownloadModel> lessonList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    /**
     * Returns the live list, not a copy, so lessons added through it show up in this model.
     */
    public List<LessonDownloadModel> getLessonList() {
        return lessonList;
    }

    /**
     * Puts all six columns, including id, and leaves the lessons out. A course whose id was never
     * set goes out with id 0, the default for an int field. Null name or cover strings are stored
     * as null column values.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(UID, uid);
        cv.put(COURSE_COVER, course_cover);
        cv.put(COURSE_NAME, course_name);
        cv.put(COURSE_ID, course_id);
        cv.put(COURSE_TYPE, course_type);
        return cv;
    }
}
