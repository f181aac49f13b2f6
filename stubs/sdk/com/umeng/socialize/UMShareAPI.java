/*
 * Stand-in for Umeng share's sign-in API (com.umeng.socialize), a sign-in service that no registry
 * serves. getPlatformInfo answers with an identity made from the platform and the setting
 * lightclassroom.social.uid (a system property): the id "<platform>_<uid>" under uid, openid and
 * unionid, and the uid as screen_name; with the setting unset it answers onError. Callbacks come on the
 * main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    public static final String SOCIAL_UID_PROPERTY = "lightclassroom.social.uid";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = System.getProperty(SOCIAL_UID_PROPERTY);
        final Map<String, String> profile = new HashMap<>();
        if (!TextUtils.isEmpty(uid)) {
            String id = platform.name().toLowerCase(Locale.US) + "_" + uid;
            profile.put("uid", id);
            profile.put("openid", id);
            profile.put("unionid", id);
            profile.put("screen_name", uid);
            profile.put("profile_image_url", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile.isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("no account: " + SOCIAL_UID_PROPERTY + " is not set"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** Nothing is kept between sign-ins, so there is nothing to delete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    /** No platform app returns here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
