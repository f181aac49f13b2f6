/*
 * Stand-in for the IjkPlayerView library's time label helper (com.dl7.player.utils), which no registry
 * serves.
 */
package com.dl7.player.utils;

import java.util.Locale;

public class StringUtils {

    /** A time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
