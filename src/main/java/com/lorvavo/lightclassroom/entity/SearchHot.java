/*
 * Holds one hot search keyword string behind a plain getter and setter.
 */
package com.lorvavo.lightclassroom.entity;

/**
 * A hot search word (search/keyword).
 */
public class SearchHot {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
