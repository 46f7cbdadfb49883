/*
 * Alerts the user to incoming chat and customer-service messages. init must run first, since it
 * caches the application context and the notification manager. When the app is not in the
 * foreground, onNewMessage posts one notification under a fixed id, so each new notification
 * replaces the last. It then vibrates and/or plays the default notification sound according to the
 * ChatManager flags. A shared timestamp throttles these alerts to one per second, and refresh
 * cancels the notification.
 */
package com.calneto.linglingbang.app.kefu;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.chat.ChatActivity;
import com.calneto.linglingbang.activity.chat.ChatForKeFuActivity;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.chat.KeFuConstants;
import com.calneto.linglingbang.app.util.chat.MessageSummary;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 聊天与客服新消息提醒：应用在后台时发通知栏通知，按设置响铃、振动；回到前台时清除通知
 */
public class KefuHelper {
    /**
     * One id serves as both the notification id and the PendingIntent request code, so each new
     * notification replaces the previous one and refresh can cancel it.
     */
    private static final int NOTIFY_ID = 0x0365;
    /** 两次提醒的最小间隔 */
    private static final long MIN_ALERT_INTERVAL = 1000L;

    /**
     * Holds the application context, so this long-lived helper does not keep an activity alive;
     * set by init.
     */
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Time of the last alert that actually played, compared against MIN_ALERT_INTERVAL to throttle
     * alerts.
     */
    private long mLastAlertTime;

    /**
     * Must run before any message callback, since those use mContext and mNotificationManager
     * without a null check; only refresh tolerates a missing manager.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 收到新消息：后台时发通知，并提醒
     */
    public void onNewMessage(EMMessage message) {
        // With notifications turned off, neither a notification nor an alert is produced.
        if (!ChatManager.isNotificationEnabled()) {
            return;
        }
        if (!isAppForeground()) {
            // Messages from the customer-service account open the customer-service chat; any other
            // sender opens a chat with that sender.
            boolean kefu = KeFuConstants.getKefuId().equals(message.getFrom());
            Intent intent = kefu ? ChatForKeFuActivity.createIntentWithSource(mContext, true)
                    : ChatActivity.createIntentWithNotification(mContext, message.getFrom(), true);
            // Needed because the intent is started from the application context, outside any
            // activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already held under the
            // same id, so tapping opens the latest sender's chat; FLAG_IMMUTABLE keeps others from
            // filling in the intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(MessageSummary.getMessageSummary(message))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(mContext, NOTIFY_ID, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            mNotificationManager.notify(NOTIFY_ID, builder.build());
        }
        // The alert runs in both foreground and background; only the notification depends on the
        // app being in the background.
        alert();
    }

    /** 当前聊天页收到的消息只提醒 */
    public void onCurrentChatMessage(EMMessage message) {
        // No notification is posted for the chat being viewed; the alert is still subject to the
        // settings and the one-second throttle.
        if (ChatManager.isNotificationEnabled()) {
            alert();
        }
    }

    /** 其他会话的消息 */
    public void onOtherChatMessage(EMMessage message) {
        // Messages for another conversation get exactly the same handling as new messages.
        onNewMessage(message);
    }

    /** 页面回到前台，清除通知 */
    public void refresh() {
        // This guard lets refresh be called before init without failing.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
    }

    private void alert() {
        long now = System.currentTimeMillis();
        // The timestamp moves only when an alert plays. Example: after an alert at 10000 ms, one
        // at 10600 ms is dropped, while one at 11000 ms plays because a 1000 ms gap is not less
        // than the minimum.
        if (now - mLastAlertTime < MIN_ALERT_INTERVAL) {
            return;
        }
        mLastAlertTime = now;
        if (ChatManager.isNoticedByVibrate()) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // The pattern is 0 ms delay, 180 ms on, 80 ms off, 120 ms on; -1 plays it once
                // without repeating.
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (ChatManager.isNoticedBySound()) {
            // Uses the default notification sound; nothing plays if no ringtone can be resolved.
            Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * Finds this app's process by package name and reports foreground only for
     * IMPORTANCE_FOREGROUND, so visible or service importance counts as background.
     */
    private boolean isAppForeground() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(mContext.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no matching process, is treated as background, so a notification
        // is posted.
        return false;
    }
}
