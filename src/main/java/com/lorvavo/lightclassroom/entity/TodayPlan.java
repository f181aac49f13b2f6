/*
 * Holds the title text of today's plan behind a plain getter and setter.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * Today's study plan summary (study/todayplan).
 */
public class TodayPlan {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
