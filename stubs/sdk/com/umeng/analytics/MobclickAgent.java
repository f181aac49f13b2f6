/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), an outside analytics service that
 * can't be had here: the page and session calls of the base screens are accepted and sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
