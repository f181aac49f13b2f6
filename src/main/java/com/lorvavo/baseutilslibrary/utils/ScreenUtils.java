package com.lorvavo.baseutilslibrary.utils;

import android.content.Context;

/**
 * Sizes of the screen's system parts.
 */
public class ScreenUtils {

    /** The status bar's height in px, as the system gives it; 0 where it gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
