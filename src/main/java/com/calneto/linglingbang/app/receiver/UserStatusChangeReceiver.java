/*
 * Receives the change-user broadcast and routes its change_type extra to one of three empty
 * protected hooks that a subclass can override. createChangeUserIntent builds the matching intent
 * for senders.
 */
package com.calneto.linglingbang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 用户状态改变时的通知广播
 */
public class UserStatusChangeReceiver extends BroadcastReceiver {
    public final static String ACTION_CHANGE_USER = "com.android.linglingbang.changeUser";
    public final static String CHANGE_TYPE_KEY = "change_type";

    public final static int CHANGE_TYPE_LOGIN = 1;
    public final static int CHANGE_TYPE_LOGOUT = 2;
    public final static int CHANGE_TYPE_SWITCH = 3;


    /**
     * Pass one of the CHANGE_TYPE constants; the returned intent holds only the action and type,
     * and the caller must send it.
     */
    public static Intent createChangeUserIntent(int type) {
        return new Intent(ACTION_CHANGE_USER).putExtra(CHANGE_TYPE_KEY, type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which matches no case, so such intents are
            // ignored like any other unknown type.
            int type = bundle.getInt(CHANGE_TYPE_KEY);
            switch (type) {
                case CHANGE_TYPE_LOGIN:
                    onLogin();
                    break;
                case CHANGE_TYPE_LOGOUT:
                    onLogout();
                    break;
                case CHANGE_TYPE_SWITCH:
                    onSwitch();
                    break;
            }
        }
    }

    /**
     * Does nothing in this class, like onLogin and onSwitch.
     */
    protected void onLogout() {

    }

    protected void onLogin() {


    }

    protected void onSwitch() {

    }
}
