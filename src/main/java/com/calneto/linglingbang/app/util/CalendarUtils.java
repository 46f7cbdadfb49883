/*
 * Opens the system calendar's insert-event screen with an ACTION_INSERT intent on the events URI,
 * prefilled with whatever title, description, location and times are given. The shorter overloads
 * forward to the six-argument form with null text and zero times. The full form adds an extra only
 * for a non-empty string or a positive time, so any field left out is for the user to fill in.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

/**
 * 与日历操作相关的工具类
 */
public class CalendarUtils {
    public static void addCalendarEvent(Context context) {
        addCalendarEvent(context, null, null, null, 0, 0);
    }

    public static void addCalendarEvent(Context context, String title) {
        addCalendarEvent(context, title, null, null, 0, 0);
    }

    public static void addCalendarEvent(Context context, String title,
                                        String description) {
        addCalendarEvent(context, title, description, null, 0, 0);
    }

    public static void addCalendarEvent(Context context, String title,
                                        String description, String location) {
        addCalendarEvent(context, title, description, location, 0, 0);
    }

    /**
     * A start or end of 0 or less adds no time extra, so the calendar uses its own default; for
     * example startMills 0 with endMills 5000 sets only the end.
     */
    public static void addCalendarEvent(Context context, String title,
                                        String description, String location, long startMills, long endMills) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(CalendarContract.Events.CONTENT_URI);
        if (startMills > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMills);
        }
        if (endMills > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMills);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(CalendarContract.Events.TITLE, title);
        }

        if (!TextUtils.isEmpty(description)) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        }

        if (!TextUtils.isEmpty(location)) {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        }

        // startActivity throws when no activity can handle the insert intent; the exception is
        // printed and swallowed, so callers get no sign of failure.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
