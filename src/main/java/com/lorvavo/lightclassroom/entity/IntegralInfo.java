/*
 * Holds two separate int point totals, a user amount and a gift amount; nothing here combines
 * them, and both read 0 until set.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

public class IntegralInfo implements Serializable {

    private int user_integral;
    private int gift_integral;

    public int getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(int user_integral) {
        this.user_integral = user_integral;
    }

    public int getGift_integral() {
        return gift_integral;
    }

    public void setGift_integral(int gift_integral) {
        this.gift_integral = gift_integral;
    }
}
