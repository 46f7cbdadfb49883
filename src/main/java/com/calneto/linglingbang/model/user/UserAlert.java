/*
 * Holds three on/off alert switches, for message, voice and vibration; UserAlertBack fills it from
 * decoded JSON with Gson and copies the values into a UserSetting.
 */
package com.calneto.linglingbang.model.user;

public class UserAlert {

    private boolean messageAlert;
    private boolean voiceAlert;
    private boolean vibrationAlert;
    public boolean isMessageAlert() {
        return messageAlert;
    }
    public void setMessageAlert(boolean messageAlert) {
        this.messageAlert = messageAlert;
    }
    public boolean isVoiceAlert() {
        return voiceAlert;
    }
    public void setVoiceAlert(boolean voiceAlert) {
        this.voiceAlert = voiceAlert;
    }
    public boolean isVibrationAlert() {
        return vibrationAlert;
    }
    public void setVibrationAlert(boolean vibrationAlert) {
        this.vibrationAlert = vibrationAlert;
    }

    /**
     * Leaves all three switches false; when Gson builds the object through this constructor, keys
     * missing from the JSON keep that value.
     */
    public UserAlert() {
        super();
    }

    public UserAlert(boolean messageAlert, boolean voiceAlert, boolean vibrationAlert) {
        super();
        this.messageAlert = messageAlert;
        this.voiceAlert = voiceAlert;
        this.vibrationAlert = vibrationAlert;
    }

}
