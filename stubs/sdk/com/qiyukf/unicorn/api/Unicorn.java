// Stand-in for the Qiyu customer-service SDK (not served by any registry): the service can't be reached, so it
// reports itself unavailable and the app takes its own "unavailable" path.
package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.UnicornMessage;

public class Unicorn {
    private static YSFOptions options;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return false;
    }

    /** The count never changes, so listeners are never called. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static UnicornMessage queryLastMessage() {
        return null;
    }
}
