/*
 * Response entity that adds one integer, the reward points count, to the fields of BaseEntity.
 */
package com.lorvavo.commonui.entity;

import com.lorvavo.httplibrary.http.BaseEntity;

public class ShareRes extends BaseEntity {
    private int gift_integral;//奖励积分数

    public int getGift_integral() {
        return gift_integral;
    }

    public void setGift_integral(int gift_integral) {
        this.gift_integral = gift_integral;
    }
}
