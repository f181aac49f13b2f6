/*
 * Stand-in for the Sobot customer-service SDK's chat settings (com.sobot.chat.api.model), which no
 * registry serves: the app key the chat is opened with.
 */
package com.sobot.chat.api.model;

public class Information {
    private String appkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
