/*
 * Wraps a single CourseDetailInfo in one public, mutable result field.
 */
package com.lorvavo.lightclassroom.event;

import com.lorvavo.lightclassroom.entity.CourseDetailInfo;

public class UpdateCourseDetailEvent {
    public CourseDetailInfo result;
}
