package com.lorvavo.lightclassroom.entity;

/**
 * A row of the local search history; type is always "0" there.
 */
public class KeyBean {

    private String key;
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public KeyBean(String key, String type) {
        this.key = key;
        this.type = type;
    }
}
