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
    private static final Map<String, String> surveyAnswers = new HashMap<String, String>();
    private static final Map<String, Survey> surveys = new HashMap<String, Survey>();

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
        surveyAnswers.put(survey.id + "/" + user.user_id, answer);
        callback.onSuccess();
    }

    /** Surveys are the ones the broadcaster's side created (createSurvey). */
    public static void getSurveyInfo(String surveyId, SurveyInfoCallback callback) {
        Survey survey = surveys.get(surveyId);
        if (survey == null) {
            callback.onFailed(20001, "survey not found");
            return;
        }
        callback.onSuccess(survey);
    }

    /** The broadcaster's side: a survey its viewers can then load and answer. */
    public static void createSurvey(Survey survey) {
        surveys.put(survey.id, survey);
    }

    /** The broadcaster's side: the viewer who signed in to a sign-in, or null. */
    public static String signedIn(String webinarId, String signId) {
        return signIns.get(webinarId + "/" + signId);
    }

    /** The broadcaster's side: a viewer's answer to a survey, or null. */
    public static String surveyAnswer(String surveyId, String userId) {
        return surveyAnswers.get(surveyId + "/" + userId);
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
