package com.lorvavo.baseutilslibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as shown to the user.
 */
public class DateUtils {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * How many calendar days a "yyyy-MM-dd ..." time lies from today: "今天", "3天后" or "2天前".
     * A text that does not start with a date is returned as it is.
     */
    public static String beforeOrAfterDays(String startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date day = format.parse(startTime);
            Date today = format.parse(format.format(new Date()));
            // rounded, so a daylight-saving hour does not change the count
            long days = Math.round((day.getTime() - today.getTime()) / (double) DAY);
            if (days == 0) {
                return "今天";
            }
            return days > 0 ? days + "天后" : -days + "天前";
        } catch (ParseException e) {
            return startTime;
        }
    }
}
