/*
 * Response entity that adds a single integer points value to BaseEntity.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.http.BaseEntity;

public class SignInRes extends BaseEntity {
   private int integral;//积分

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
