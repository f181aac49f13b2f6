package com.lorvavo.baseuilibrary.entity;

/**
 * One row of a picker list: its text and whether it is the chosen one.
 */
public class PickerValue {

    private String value;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
