package com.lorvavo.lightclassroom.utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * Reads the system screen brightness for the brightness gesture of the players.
 */
public class BrightnessUtils {

    /**
     * The system brightness, 0..255. An unreadable setting gives 0, which callers treat as "no
     * value".
     */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
