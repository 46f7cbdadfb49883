// Stand-in for Cling DLNA (not served by any registry): java.util.logging to Android's log.
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Unlike Cling's handler, INFO records log as DEBUG and a record's Throwable is dropped.
 */
public class FixedAndroidLogHandler extends Handler {
    @Override
    public void publish(LogRecord record) {
        int priority = record.getLevel().intValue() >= Level.SEVERE.intValue() ? Log.ERROR
                : record.getLevel().intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG;
        Log.println(priority, "cling", String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
