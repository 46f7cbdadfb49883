// Stand-in for the EaseMob chat SDK (not served by any registry): options of the local chat service.
package com.easemob.chat;

public class EMChatOptions {
    int numberOfMessagesLoaded = 20;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticeByVibrate = true;

    /**
     * Ignored in this stub, unlike the EaseMob SDK, where this option decides whether the contact
     * roster is used.
     */
    public void setUseRoster(boolean useRoster) {
    }

    public void setAutoConversatonsLoaded(boolean loaded) {
    }

    public void setNumberOfMessagesLoaded(int count) {
        numberOfMessagesLoaded = count;
    }

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNoticeBySound(boolean sound) {
        noticeBySound = sound;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        noticeByVibrate = vibrate;
    }

    public boolean getNoticedByVibrate() {
        return noticeByVibrate;
    }
}
