/*
 * Pairs a category id and name with a public isChecked flag that starts false and has no accessor.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

public class StudyAnyTypeBean implements Serializable {

    private int ccid;
    private String category_name;
    /**
     * Not transient, so its current value is serialized along with the category.
     */
    public boolean isChecked;
    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
