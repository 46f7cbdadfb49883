/*
 * Base for receivers of the message-update broadcast: createIntent builds the broadcast with an
 * int type extra, and subclasses implement onMsgUpdate, which runs for every intent received.
 */
package com.calneto.linglingbang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息更新的本地广播接收器，收到{@link #ACTION}时回调{@link #onMsgUpdate()}
 */
public abstract class MsgUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "MsgUpdateReceiver.ACTION";
    /** 消息类型：1邀请 2最近会话 3赞 4客服 */
    public static final String EXTRA_TYPE = "type";

    /**
     * The type is stored under EXTRA_TYPE, alongside ACTION, which receivers are matched on.
     */
    public static Intent createIntent(int type) {
        return new Intent(ACTION).putExtra(EXTRA_TYPE, type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither the intent nor its type extra is read, so every update type triggers the same
        // callback; which intents arrive depends only on how the receiver is registered.
        onMsgUpdate();
    }

    public abstract void onMsgUpdate();
}
