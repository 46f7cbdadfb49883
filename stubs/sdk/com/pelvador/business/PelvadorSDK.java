// Stand-in for the Pelvador live SDK (not served by any registry): viewer sign-in kept in memory.
package com.pelvador.business;

import android.content.Context;
import android.text.TextUtils;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.Survey;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Viewers are registered with the live service by the app's back end, which this stand-in can't
 * see: a viewer is registered on its first login and its password is checked from then on.
 */
public class PelvadorSDK {
    public static UserInfo user;
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, String> signIns = new HashMap<String, String>();
    private static final Map<Survey, String> surveyAnswers = new HashMap<Survey, String>();

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static void logout() {
        user = null;
    }

    public static void login(String userId, String password, UserInfoDataSource.UserInfoCallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            callback.onError(20003, "user id or password is empty");
            return;
        }
        String known = passwords.get(userId);
        if (known != null && !known.equals(password)) {
            callback.onError(20004, "wrong password");
            return;
        }
        passwords.put(userId, password);
        UserInfo info = new UserInfo();
        info.user_id = userId;
        user = info;
        callback.onSuccess(info);
    }

    /** Checks the viewer in to a sign-in the broadcaster started. */
    public static void performSignIn(String webinarId, String signId, RequestCallback callback) {
        if (user == null) {
            callback.onError(20003, "请先登录!");
            return;
        }
        signIns.put(webinarId + "/" + signId, user.user_id);
        callback.onSuccess();
    }

    public static void submitSurveyInfo(Survey survey, String answer, RequestCallback callback) {
        if (user == null) {
            callback.onError(20003, "请先登录!");
            return;
        }
        surveyAnswers.put(survey, answer);
        callback.onSuccess();
    }

    /** Surveys come from the broadcaster, who can't be reached here. */
    public static void getSurveyInfo(String surveyId, SurveyInfoCallback callback) {
        callback.onFailed(20001, "survey not found");
    }

    /** Makes the broadcast ready to start; pushing it still needs the live service. */
    public static void initBroadcast(String broadcastId, String token, Broadcast broadcast, RequestCallback callback) {
        if (TextUtils.isEmpty(broadcastId) || TextUtils.isEmpty(token)) {
            callback.onError(20001, "broadcast id or token is empty");
            return;
        }
        broadcast.broadcastId = broadcastId;
        callback.onSuccess();
    }

    public interface SurveyInfoCallback {
        void onSuccess(Survey survey);

        void onFailed(int errorCode, String msg);
    }
}
