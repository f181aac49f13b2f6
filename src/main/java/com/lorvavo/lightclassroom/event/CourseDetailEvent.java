/*
 * A plain holder whose public, mutable fields carry a course id, one CourseLesson and two
 * free-form String values.
 */
package com.lorvavo.lightclassroom.event;

import com.lorvavo.lightclassroom.entity.CourseLesson;

public class CourseDetailEvent {
    public String NoHistory;
    public int course_id;
    public CourseLesson courseLesson;

    public String payaction;
}
