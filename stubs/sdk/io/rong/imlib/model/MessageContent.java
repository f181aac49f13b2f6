/*
 * Replacement of RongCloud IM's message content (io.rong.imlib.model): the body of a message, with the
 * sender's user info attached by the sender.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
