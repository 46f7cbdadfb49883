/*
 * Looks up chat user info to show avatars and nicknames, and checks whether a user is verified.
 * logout signs the current user out of chat, the business SDK, JPush and the local User store.
 * getUserInfo never returns null: an unknown username gets a new UserInfoAttribute, and a blank
 * nickname falls back to the username. loadAvatar and showNickname rely on that.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;
import com.pelvador.business.PelvadorSDK;

public class UserUtils {
	public static UserInfoAttribute getUserInfo(String username) {
		UserInfoAttribute user = ChatManager.getInstance().getUserInfoMap().get(username);
		if (user == null) {
			user = new UserInfoAttribute(username);
		}
		if (TextUtils.isEmpty(user.getNickName())) {
			user.setNickName(username);
		}
		return user;
	}

	public static void loadAvatar(String id, ImageView iv) {
		UserInfoAttribute user = getUserInfo(id);
		if(user!=null) {
			ImageOptions.displayImage(AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120"), iv, ImageOptions.defaultOptions());
		} else {
			ImageOptions.displayImage(null, iv, ImageOptions.defaultOptions());
		}
	}
	
	public static void showNickname(String id, TextView iv) {
		UserInfoAttribute user = getUserInfo(id);
		if(user!=null){
			iv.setText(user.getNickName());
		}else{
			iv.setText(id);
		}
	}

	/**
	 * 退出登录
	 */
	public static void logout(Context context, boolean toLogin) {
        ChatManager.getInstance().logout2(toLogin,null);

		if (PelvadorSDK.isLogin()) {
			PelvadorSDK.logout();
		}

		// An empty alias with a null callback is sent to JPush before push is stopped. Stopping is
		// skipped if push is already stopped, and a failure is reported to Umeng analytics instead
		// of being thrown.
		JPushInterface.setAlias(context, "", null);
			if (!JPushInterface.isPushStopped(context)) {
				try {
					JPushInterface.stopPush(context);
				} catch (Exception e) {
					e.printStackTrace();
					MobclickAgent.reportError(context, e);
				}
			}

		User.logout();
	}

	public static boolean isCurrentUserVerified() {
		User user = User.getsUserInstance();
		return isVerified(user);
	}

	public static boolean isVerified(User user) {
		// A check status of 2 counts as verified; any other value, or a null user, does not.
		return user != null && user.getCheckStatus() == 2;
	}

    public static boolean isAuthenticated(User user) {
        return user != null && user.getCheckStatus() == 2;
    }
}
