/*
 * A public-field holder that groups a list of strings with a course id, one CourseLesson and one
 * CourseBaseInfo.
 */
package com.lorvavo.lightclassroom.event;

import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import java.util.List;

public class PPTEvent {
    public List<String> ppt;
    public int course_id;
    public CourseLesson courseLesson;
    public CourseBaseInfo course_info;
}
