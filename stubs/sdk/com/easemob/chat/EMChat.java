// Stand-in for the EaseMob chat SDK (not served by any registry): set-up of the local in-memory chat service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setAppInited() {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isConnected();
    }
}
