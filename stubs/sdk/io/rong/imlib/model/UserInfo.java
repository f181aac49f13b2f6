/*
 * Replacement of RongCloud IM's user info (io.rong.imlib.model), whose server cannot be had: who sent a
 * message, carried on the message content. No portrait is shown, so the portrait given is not kept.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
