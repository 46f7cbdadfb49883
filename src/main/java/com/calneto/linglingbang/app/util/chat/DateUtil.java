/*
 * Converts epoch milliseconds to text and checks whether a date-time string is at or before the
 * current moment. Each call builds its own `SimpleDateFormat`, using the default locale and time
 * zone.
 */
package com.calneto.linglingbang.app.util.chat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * These are public and non-final, so any caller can change the patterns for everyone.
     */
    public static String TIME_FORMAT = "HH:mm";
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static String formatTime(String format, Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    public static boolean isPast(String datetime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date now = new Date(System.currentTimeMillis());
        // A time equal to now counts as past, because the comparison uses greater-or-equal.
        if (now.compareTo(date) >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
