/*
 * Prepares what the customer-service SDK's Unicorn API needs: the current user's identity as a
 * JSON array of key/value fields, notification and title-bar options, and one shared unread-count
 * listener. Unread counts and the last message are read straight from the SDK. Any unread change
 * triggers a display update through MessageNotifier.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.msg.bean.DisplayMessageType;
import com.calneto.linglingbang.activity.msg.text.MessageNotifier;
import com.calneto.linglingbang.model.user.User;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceHelper {
    /**
     * A single shared instance, so every add or remove call refers to the same listener object. On
     * any change it ignores the new count and asks for a _24_HOUR display refresh.
     */
    private static UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            MessageNotifier.getInstance().sendDisplayUpdate(DisplayMessageType._24_HOUR);
        }
    };

    /**
     * Only key and value are always written. The other fields are added only when hide is true,
     * index is 0 or more, or label or href is non-empty. E.g. buildField("real_name", "x", false,
     * -1, null, null) yields {"key":"real_name","value":"x"}. On a JSONException the partly filled
     * object is still returned.
     */
    public static JSONObject buildField(String key, Object value, boolean hide, int index, String label, String href) {
        JSONObject field = new JSONObject();
        try {
            field.put("key", key);
            field.put("value", value);
            if (hide) {
                field.put("hidden", true);
            }
            if (index >= 0) {
                field.put("index", index);
            }
            if (!TextUtils.isEmpty(label)) {
                field.put("label", label);
            }

            if (!TextUtils.isEmpty(href)) {
                field.put("href", href);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return field;
    }

    public static JSONArray buildUserInfoArray(String realName, String avatar) {
        JSONArray array = new JSONArray();

        array.put(buildField("real_name", realName, false, -1, null, null));
        array.put(buildField("avatar", avatar, false, -1, null, null));

        return array;
    }

    public static YSFUserInfo buildUserInfo() {
        YSFUserInfo userInfo = new YSFUserInfo();
        // The nickname comes from shareInstance but the photo from getsUserInstance. The user id
        // sent is the mobile number.
        JSONArray array = buildUserInfoArray(User.shareInstance().getNickname(),User.getsUserInstance().getPhoto());
        userInfo.userId = User.shareInstance().getMobile();
        userInfo.data = array.toString();
        return userInfo;
    }

    public static void addUnreadCountListener(boolean register){
        // The flag is passed straight through with the shared listener, so every call refers to
        // the same listener object.
        Unicorn.addUnreadCountChangeListener(unreadCountListener,register);
    }

    public static int getUnreadCount(){
        return Unicorn.getUnreadCount();
    }

    public static String getLastMessageContent() {
        // Expects the SDK to have a last message, because the query result is read directly.
        return Unicorn.queryLastMessage().getContent();
    }

    public static YSFOptions buildOptions(Context context) {
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
        notificationConfig.contentTitle = "您有新的客服消息:";
        options.statusBarNotificationConfig = notificationConfig;
        SavePowerConfig powerConfig = new SavePowerConfig();
        options.savePowerConfig = powerConfig;
        UICustomization uiCustomization = new UICustomization();
        // The title colour comes from app resources, which is why a Context is needed. The
        // right-side avatar is the current user's photo.
        uiCustomization.titleBackgroundColor = context.getResources().getColor(R.color.tool_bar_bg_f5f5f5);
        uiCustomization.titleBarStyle = 0;
        uiCustomization.rightAvatar = User.shareInstance().getPhoto();
        options.uiCustomization = uiCustomization;
        return options;
    }

}
