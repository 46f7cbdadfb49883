/*
 * Handles JPush broadcasts. It logs registration ids and custom messages, and passes each arriving
 * notification's alert text, extra JSON and id to MessageNotifier. A tapped notification becomes
 * an activity launch: the "type" field of its extra JSON picks a screen. Most types then parse a
 * "messageContent" payload, either a plain id or a Gson-decoded Message or Ad2, and a helper fills
 * one shared Intent with the target class and extras. A case that reaches the end of the switch
 * starts the intent as a new task flagged as coming from a notification. Most missing or
 * unparseable payloads instead return with nothing launched, often after a toast.
 */
package com.calneto.linglingbang.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.BrowserActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.msg.BaseMsgActivity;
import com.calneto.linglingbang.activity.msg.bean.DisplayMessageType;
import com.calneto.linglingbang.activity.msg.text.MessageNotifier;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.calneto.linglingbang.model.user.Message;
import com.calneto.linglingbang.web.CommonWebActivity;
import com.calneto.linglingbang.web.user.ApplyAuthenticationWebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    /**
     * These are the values of the "type" field in a tapped notification's extra JSON;
     * handleNotificationOpened switches on them.
     */
    public static final int MESSAGE_TYPE_1 = 1;
    public static final int MESSAGE_TYPE_2 = 2;
    public static final int MESSAGE_TYPE_3 = 3; // 广告信息
    public static final int MESSAGE_TYPE_4 = 4;
    public static final int MESSAGE_TYPE_5 = 5;
    public static final int MESSAGE_TYPE_6 = 6;
    public static final int MESSAGE_TYPE_7 = 7;
    public static final int MESSAGE_TYPE_8 = 8;
    public static final int MESSAGE_TYPE_9 = 9;
    public static final int MESSAGE_TYPE_10 = 10; // 打开App首页
    public static final int MESSAGE_TYPE_11 = 11;
    public static final int MESSAGE_TYPE_12 = 12;

    /**
     * This type is handled by startSystemMessage and needs no messageContent field.
     */
    public static final int MESSAGE_TYPE_100 = 100; // 系统信息

    /**
     * Nothing happens when the intent has no extras, and actions other than the four JPush ones
     * are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (bundle != null) {
            // The registration id is only logged here, not stored.
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.log("[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                Logger.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
                Logger.log("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                // The notification id is read again for MessageNotifier, along with the alert text
                // as title and the raw extra JSON.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                String title = bundle.getString("cn.jpush.android.ALERT");
                String extra = bundle.getString("cn.jpush.android.EXTRA");

                MessageNotifier.getInstance().dispatchPush(title, extra, notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                // The EXTRA string may be null; the handler then returns at once.
                handleNotificationOpened(context, bundle.getString("cn.jpush.android.EXTRA"));
                Logger.log("[MyReceiver] 用户点击打开了通知");
            }
        }
    }

    /**
     * Parses the tapped notification's extra JSON, then builds and starts the matching activity.
     * JSONObject.optString yields "" for a missing key, so the "" checks catch an absent type or
     * content. Malformed top-level JSON lands in the JSONException handler, which shows a
     * parse-error toast.
     */
    private void handleNotificationOpened(Context context, String notificationOpened) {
        if (notificationOpened == null) {
            return;
        }
        Logger.log("notificationOpened" + notificationOpened);
        try {
            JSONObject jsonObject = new JSONObject(notificationOpened);
            String s = jsonObject.optString("type");
            if (s.equals("")) {
                MessageToast.showMessageRes(context, R.string.parse_msg_error);
                return;
            } else {
                Intent intent = new Intent();
                // "type" must be a decimal integer string; for example, "100" selects the
                // system-message case.
                switch (Integer.parseInt(s)) {
                    // Types 1 and 8 carry a Message whose postId and relationId open a post
                    // detail.
                    case JpushReceiver.MESSAGE_TYPE_1:
                    case JpushReceiver.MESSAGE_TYPE_8:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        Message message = null;
                        try {
                            message = new Gson().fromJson(s, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_msg_error);
                        }

                        // A Gson failure leaves message null, so after the toast the method
                        // returns without launching.
                        if (message == null)
                            return;
                        startPostDetail(context, intent, message.getPostId(), message.getRelationId());
                        break;

                    // Type 2 content is the post id itself, sent with no relation id.
                    case JpushReceiver.MESSAGE_TYPE_2:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        startPostDetailById(context, intent, s);
                        break;

                    // The payload is an ad whose linkType chooses a topic, channel or browser
                    // target; any other link type launches nothing.
                    case JpushReceiver.MESSAGE_TYPE_3:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        Ad2 ad = null;
                        try {
                            ad = new Gson().fromJson(s, Ad2.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_add_error);
                        }

                        if (ad == null)
                            return;
                        switch (ad.getLinkType()) {
                            case 1: // 话题
                                startPostDetailById(context, intent, ad.getLinkUrl());
                                break;
                            case 2: // 频道
                                startCommunityDetail(context, intent, ad.getLinkUrl());
                                break;
                            // Internal and external links both open the in-app browser, using the
                            // ad's URL and its name as the title.
                            case 3: // 内部链接
                            case 4: // 外部链接
                                intent.setClass(context, BrowserActivity.class);
                                intent.putExtra("intent_extra_link", ad.getLinkUrl());
                                intent.putExtra("intent_extra_title", ad.getAdvertiseName());
                                break;
                            default:
                                return;
                        }
                        break;

                    case JpushReceiver.MESSAGE_TYPE_100:
                        startSystemMessage(intent, context);
                        break;

                    // Type 4 decodes a Message and routes on its msgType through
                    // DisplayMessageType; a payload that cannot be decoded falls back to the
                    // system message list instead of giving up.
                    case JpushReceiver.MESSAGE_TYPE_4:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }

                        Message msg = null;
                        try {
                            msg = new Gson().fromJson(s, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (msg == null) {
                            startSystemMessage(intent, context);
                            break;
                        }

                        // A non-numeric msgType shows a toast and returns; only the NEW_FRIEND and
                        // SYSTEM display types lead to a launch.
                        int type = -1;
                        try {
                            type = Integer.parseInt(msg.getMsgType());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_push_type_error);
                            return;
                        }
                        DisplayMessageType displayMsgType = DisplayMessageType.getDisplayMessageType(type);
                        switch (displayMsgType) {
                            case NEW_FRIEND:// 加好友
                                startFriendMessage(intent, context);
                                break;
                            case SYSTEM:
                                startSystemMessage(intent, context);
                                break;
                            default:
                                return;
                        }
                        break;

                    // Types 5 and 6 follow the same post-detail route as types 1 and 8, reusing
                    // the message variable declared there.
                    case JpushReceiver.MESSAGE_TYPE_5:
                    case JpushReceiver.MESSAGE_TYPE_6:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        message = null;
                        try {
                            message = new Gson().fromJson(s, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_msg_error);
                        }
                        if (message == null)
                            return;
                        startPostDetail(context, intent, message.getPostId(), message.getRelationId());
                        break;

                    // Type 7 content is a channel id string for the community detail screen.
                    case JpushReceiver.MESSAGE_TYPE_7:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        startCommunityDetail(context, intent, s);
                        break;

                    // Type 9 needs no content; it always opens the owner-authentication web page.
                    case JpushReceiver.MESSAGE_TYPE_9:
                        intent.setClass(context, ApplyAuthenticationWebActivity.class);
                        intent.putExtra(ActivityLauncher.EXTRA_COMMON, UrlConstants.OWNER_AUTHENTICATION_URL);
                        break;
                    // This builds a launcher intent aimed at the class of
                    // ApplicationLLB.currentActivity, or at the package's launch activity when
                    // there is no current activity.
                    // RESET_TASK_IF_NEEDED brings the existing task forward.
                    case JpushReceiver.MESSAGE_TYPE_10:
                        //这里是简单的启动主页
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        if (ApplicationLLB.currentActivity != null) {
                            // The class name is formed from the current activity's package name
                            // plus its local class name, while the component's package is this
                            // context's package.
                            intent.setComponent(new ComponentName(context.getPackageName(), ApplicationLLB.currentActivity.getPackageName() + "." + ApplicationLLB.currentActivity.getLocalClassName()));
                        } else {
                            // If the package has no launch activity, the method returns without
                            // starting anything.
                            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            if (launch == null) {
                                return;
                            }
                            intent.setComponent(launch.getComponent());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        break;
                    // TextUtils.isEmpty also covers null here. The Message's relationId is
                    // formatted into the order URL, and a null or 0 value aborts with a toast.
                    case JpushReceiver.MESSAGE_TYPE_11:
                        s = jsonObject.optString("messageContent");
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        Message msgD = null;
                        try {
                            msgD = new Gson().fromJson(s, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_msg_error);
                        }

                        if (msgD == null) {
                            return;
                        }
                        Long id = msgD.getRelationId();
                        if (id == null || id == 0L) {
                            MessageToast.showMessage(context, "解析订单id失败");
                            return;
                        }
                        // The id fills the order URL pattern using the default locale. The intent
                        // is then replaced by the one CommonWebActivity builds, so the flags and
                        // extra below go onto that new intent.
                        String noticeUrl = String.format(Locale.getDefault(), UrlConstants.ORDER_URL_FORMAT, id);
                        intent = CommonWebActivity.getOpenUrlIntent(context, noticeUrl);
                        break;

                    // Type 12 opens the car club detail for the Message's channelId.
                    case JpushReceiver.MESSAGE_TYPE_12:
                        s = jsonObject.optString("messageContent");
                        if (s.equals("")) {
                            return;
                        }
                        Message clubMsg = null;
                        try {
                            clubMsg = new Gson().fromJson(s, Message.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            MessageToast.showMessageRes(context, R.string.parse_msg_error);
                        }

                        if (clubMsg == null)
                            return;
                        goClub(context, intent, clubMsg.getChannelId());
                        break;

                    // Unknown types are ignored without a toast.
                    default:
                        return;
                }
                // A receiver's context is not an Activity, so NEW_TASK is needed for
                // startActivity; every launching case ends here and gets the same extra.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFromNotifler", true);
                context.startActivity(intent);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            MessageToast.showMessageRes(context, R.string.parse_msg_error);
        }

    }

    /**
     * The channel id is passed on as a String, unlike goClub, which sends a Long.
     */
    private void startCommunityDetail(Context context, Intent intent, String s) {
        intent.setClass(context, CommunityDetailActivity.class);
        intent.putExtra("channelId", s);
    }

    /**
     * Long.valueOf throws NumberFormatException on null or non-numeric text. The class is set
     * before parsing, so in that case the intent still launches the club screen, just without a
     * channelId extra.
     */
    private void goClub(Context context, Intent intent, String s) {
        try {
            intent.setClass(context, CarClubDetailActivity.class);
            intent.putExtra("channelId", Long.valueOf(s));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void startPostDetailById(Context context, Intent intent, String s) {
        startPostDetail(context, intent, s, null);
    }

    /**
     * transmitId is null when called through startPostDetailById, and INTENT_EXTRA_FROM is always
     * 1 here.
     */
    private void startPostDetail(Context context, Intent intent, String postId, Long transmitId) {
        intent.putExtra("INTENT_EXTRA_FROM", 1);
        intent.setClass(context, PostDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("relationId", transmitId);
    }

    /**
     * startSystemMessage and startFriendMessage open the same message activity, differing only in
     * the "system" or "friend" selector extra.
     */
    private void startSystemMessage(Intent intent, Context context) {
        intent.setClass(context, BaseMsgActivity.class);
        intent.putExtra("INTENT_EXTRA_COMMON", "system");
    }

    private void startFriendMessage(Intent intent, Context context) {
        intent.setClass(context, BaseMsgActivity.class);
        intent.putExtra("INTENT_EXTRA_COMMON", "friend");
    }
}
