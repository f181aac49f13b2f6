/*
 * Lets a caller pass in a CourseLesson so that playback switches to it.
 */
package com.lorvavo.lightclassroom.vod.activity;

import com.lorvavo.lightclassroom.entity.CourseLesson;

public interface OnMediaStateChangedListener {
    void switchVideoSource(CourseLesson courseLesson);
}
