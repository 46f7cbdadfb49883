/*
 * Turns push payloads and manual triggers into local broadcasts within the app. It is a single
 * shared instance whose broadcast manager is set up once by init. The send methods dereference
 * that manager directly, so calling them before init throws a NullPointerException. dispatchPush
 * reads a numeric "type" from the JSON payload and either signals a generic update or builds a
 * Message to pass on.
 */
package com.calneto.linglingbang.activity.msg.text;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.msg.bean.DisplayMessageType;
import com.calneto.linglingbang.app.receiver.MsgUpdateReceiver;
import com.calneto.linglingbang.model.user.Message;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public final class MessageNotifier {

    private LocalBroadcastManager broadcastManager;
    private Context appContext;
    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final MessageNotifier INSTANCE = new MessageNotifier();

    private MessageNotifier() {
    }

    public static MessageNotifier getInstance() {
        return INSTANCE;
    }

    public void init(final Context context) {
        // Only the first call takes effect. Storing the application context keeps the singleton
        // from holding the caller's own Context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            broadcastManager = LocalBroadcastManager.getInstance(appContext);
        }
    }

    /**
     * 当收到支持的消息类型时，发出相应广播，
     * 向<code>HomeActivity</code>中定义的内部类--可指定的
     * 广播接收器 表明有消息了。
     *
     * @param pushType
     */
    public void dispatchPush(String pushType, String message, int msgId) {
        // pushType is only checked for null here and is not read again.
        if (null == pushType || null == message) {
            return;
        }
        try {
            JSONObject object = new JSONObject(message);
            // optString returns an empty string when the key is missing, and that is treated as
            // "no type".
            String messageType = object.optString("type");
            if (messageType.equals("")) {
                return;
            }

            // A non-numeric type makes parseInt throw, which the outer catch swallows. These push
            // codes are matched directly here, not through ServerUserMessageType.
            switch (Integer.parseInt(messageType)) {
                case 4:// 邀请的
                case 5:// 有回答的
                case 6:// 回复
                case 7:// 赞
                case 100:// 系统
                    HomeActivity.broadcastJpushResponse(broadcastManager);
                    break;
                case 10:// 审核
                    // For type 10, the payload nests a JSON string that Gson maps onto Message.
                    String messageContent = object.optString("messageContent");
                    if (!messageContent.equals("")) {
                        Message msg = null;
                        try {
                            msg = new Gson().fromJson(messageContent, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (null != msg) {
                            // The push id is attached before the Message is handed to
                            // HomeActivity.
                            msg.setMessageId(msgId);
                            HomeActivity.broadcastJpushAuth(broadcastManager, msg);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动发送有消息提示的广播
     */
    public void sendInviteUpdate() {
        // The literal 1 passed to createIntent equals INVITE's type value.
        final Intent intent = MsgUpdateReceiver.createIntent(1);
        broadcastManager.sendBroadcast(intent);
    }

    public void sendPraiseUpdate() {
        // The literal 3 equals PRAISE's type value.
        final Intent intent = MsgUpdateReceiver.createIntent(3);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 手动发送有消息提示的广播
     *
     * @param displayMessageType 消息显示类型
     */
    public void sendDisplayUpdate(DisplayMessageType displayMessageType) {
        // Only these two display types broadcast anything; any other value, such as PRAISE, sends
        // nothing. A null argument throws at the switch.
        switch (displayMessageType) {
            case RECENT_DIALOGUE:
                Intent echoIntent = MsgUpdateReceiver.createIntent(2);
                broadcastManager.sendBroadcast(echoIntent);
                break;
            case _24_HOUR:
                Intent msgXll = MsgUpdateReceiver.createIntent(4);
                broadcastManager.sendBroadcast(msgXll);
                break;
            default:
                break;
        }
    }
}
