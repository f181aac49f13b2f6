package com.lorvavo.commonui.entity;

/**
 * Reply of index/upgrade: whether a newer version exists, whether it must be installed, where the
 * apk is, and the text of the prompt.
 */
public class UpdateInfoRes {
    private boolean upgrade;
    private boolean force;
    private String appurl;
    private String title;
    private String content;

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isForce() {
        return force;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
