/*
 * Wraps a settings string and turns it into alert switches. getUserSetting URL-decodes the string
 * as UTF-8, parses the result as JSON into a UserAlert with Gson, and copies its three flags into
 * a new UserSetting. A null or empty string, or a decoding failure, gives null.
 */
package com.calneto.linglingbang.model.user;

import android.text.TextUtils;

import com.calneto.linglingbang.app.log.Logger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserAlertBack {
    private String settings;

    public String getSettings() {
        return settings;
    }

    /**
     * Returns null for a null or empty string, or when parsing yields no object; malformed JSON is
     * not caught here, so Gson's exception reaches the caller. Example:
     * %7B%22voiceAlert%22%3Atrue%7D decodes to {"voiceAlert":true}, which gives voice on and
     * message and vibration off.
     */
    public UserSetting getUserSetting() {
        if (getSettings() == null) {
            return null;
        }else {
            String setting = getSettings();
            if (TextUtils.isEmpty(setting)) {
                return null;
            }else {
                UserAlert alert =  getUserAlert(setting);
                if (alert != null) {
                    boolean messageAlert = alert.isMessageAlert();
                    boolean voiceAlert = alert.isVoiceAlert();
                    boolean vibrationAlert = alert.isVibrationAlert();
                    UserSetting userSetting = new UserSetting(messageAlert,voiceAlert,vibrationAlert);
                    return userSetting;
                }
            }
        }
        return null;

    }

    /**
     * An unsupported encoding is logged and leaves result null, so the method returns null instead
     * of throwing.
     */
    private UserAlert getUserAlert(String userSet) {
        UserAlert userAlert = null;
        String result = null;
        try {
            result = URLDecoder.decode(userSet, "utf-8");
        } catch (final UnsupportedEncodingException e) {
            Logger.error(null, e);
        }

        if (result != null) {
            final Gson gson = new Gson();
            userAlert = gson.fromJson(result, UserAlert.class);
            return userAlert;
        }

        return userAlert;

    }

    /**
     * A non-static inner class, so each instance needs an enclosing UserAlertBack, which
     * getUserSetting supplies.
     */
    public class UserSetting {

        private boolean isMessageAlert;
        private boolean isVoiceAlert;
        private boolean isVibrationAlert;

        public UserSetting(boolean isMessageAlert, boolean isVoiceAlert, boolean isVibrationAlert) {
            super();
            this.isMessageAlert = isMessageAlert;
            this.isVoiceAlert = isVoiceAlert;
            this.isVibrationAlert = isVibrationAlert;
        }
        public boolean isMessageAlert() {
            return isMessageAlert;
        }
        public void setMessageAlert(boolean isMessageAlert) {
            this.isMessageAlert = isMessageAlert;
        }
        public boolean isVoiceAlert() {
            return isVoiceAlert;
        }
        public void setVoiceAlert(boolean isVoiceAlert) {
            this.isVoiceAlert = isVoiceAlert;
        }
        public boolean isVibrationAlert() {
            return isVibrationAlert;
        }
        public void setVibrationAlert(boolean isVibrationAlert) {
            this.isVibrationAlert = isVibrationAlert;
        }

    }
}
