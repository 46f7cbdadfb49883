// Stand-in for the Pelvador live SDK (not served by any registry): a device id for its reports.
package com.pelvador.business.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtil {
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
