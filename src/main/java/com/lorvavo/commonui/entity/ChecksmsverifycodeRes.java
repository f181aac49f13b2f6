/*
 * Response entity that adds no fields or methods to BaseEntity.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.http.BaseEntity;

public class ChecksmsverifycodeRes extends BaseEntity {
}
