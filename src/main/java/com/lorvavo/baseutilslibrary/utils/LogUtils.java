/*
 * Passes each message straight to Log.d under the caller's tag.
 */
package com.lorvavo.baseutilslibrary.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
