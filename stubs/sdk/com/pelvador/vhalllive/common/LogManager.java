// Stand-in for the Pelvador live SDK (not served by any registry): logging to Android's log.
package com.pelvador.vhalllive.common;

import android.util.Log;

public class LogManager {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
