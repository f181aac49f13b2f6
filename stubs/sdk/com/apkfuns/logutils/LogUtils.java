/*
 * Replacement of LogUtils (com.apkfuns.logutils), which no registry serves: writes the message to
 * the Android log as an error.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    public static void e(Object msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
