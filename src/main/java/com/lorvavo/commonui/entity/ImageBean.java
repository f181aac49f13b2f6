package com.lorvavo.commonui.entity;

/**
 * One tile of the image grid: a picked image file, or the "add" tile when isAdd is set.
 */
public class ImageBean {
    public boolean isAdd;
    private String path;

    public ImageBean(String path, boolean isAdd) {
        this.path = path;
        this.isAdd = isAdd;
    }

    public String getPath() {
        return path;
    }
}
