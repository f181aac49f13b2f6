/*
 * Response entity holding an integer code, a time value and a string data field on top of
 * BaseEntity.
 */
package com.lorvavo.commonui.entity;

import com.google.gson.annotations.SerializedName;
import com.lorvavo.httplibrary.http.BaseEntity;

public class OrderPayRes extends BaseEntity {
    /**
     * The JSON key "code" is read into codeX.
     */
    @SerializedName("code")
    private int codeX;
    private int time;
    private String data;

    public int getCodeX() {
        return codeX;
    }

    public void setCodeX(int codeX) {
        this.codeX = codeX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Overrides the base getData so that it returns this class's own string field.
     */
    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
