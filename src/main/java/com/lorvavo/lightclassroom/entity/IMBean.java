package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

/**
 * A chat history entry of LiveCourseDetailInfo.im_history; nothing reads its fields.
 */
public class IMBean implements Serializable {
}
