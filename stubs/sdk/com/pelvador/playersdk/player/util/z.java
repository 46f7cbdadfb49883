// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): user-agent helper.
package com.pelvador.playersdk.player.util;

import android.content.Context;
import android.os.Build;

public class z {
    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
