/*
 * Acts as the app's single entry point to the chat SDK. `init` configures the SDK options, creates
 * the customer-service helper and registers one listener for new and offline messages. `login3`
 * and `logout2` manage the server connection, and the static setters read and write notification
 * settings on the SDK's live chat options. Senders' name and icon attributes taken from incoming
 * one-to-one messages go into an in-memory map keyed by user id. That map is lazily loaded from
 * the database table, written back on each update, and dropped on logout so the next read reloads
 * it.
 */
package com.calneto.linglingbang.app.util.chat;

import android.app.Activity;
import android.content.Context;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.chat.MessageEvaluationHelper;
import com.calneto.linglingbang.activity.msg.bean.DisplayMessageType;
import com.calneto.linglingbang.activity.msg.text.MessageNotifier;
import com.calneto.linglingbang.app.kefu.KefuHelper;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.UserInfoAttributeDao;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

    /**
     * Eager singleton, so every caller and the message listener share the same user-info cache and
     * init flag.
     */
    private static final ChatManager INSTANCE = new ChatManager();
    /**
     * Static and shared by all callers. `getKefuHelper` creates it lazily with the application
     * context, while `initChatOptions` always replaces it with one built from the context given to
     * `init`. The listener calls it directly, so it relies on `init` having run.
     */
    private static KefuHelper kefuHelper;
    /**
     * Null until the first `getUserInfoMap` call, and reset to null by a completed logout so stale
     * senders are not kept across accounts.
     */
    private Map<String, UserInfoAttribute> userInfoMap;
    /**
     * Read and written only inside the synchronized `init`.
     */
    private boolean inited = false;


    public static KefuHelper getKefuHelper() {
        if (kefuHelper == null) {
            kefuHelper = new KefuHelper();
            kefuHelper.init(ApplicationLLB.getContext());
        }
        return kefuHelper;
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    private void setUserInfoMap(Map<String, UserInfoAttribute> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    /**
     * Builds the map on first use from every stored row. If two rows share a user id, the later
     * one in the query result wins. Later calls return the same map object without touching the
     * database.
     */
    public Map<String, UserInfoAttribute> getUserInfoMap() {
        if (userInfoMap == null) {
            userInfoMap = new HashMap<String, UserInfoAttribute>();
            List<UserInfoAttribute> userInfos = getUserInfoDao().queryBuilder().list();
            if (userInfos != null) {
                for (UserInfoAttribute userInfo : userInfos) {
                    userInfoMap.put(userInfo.getUserId(), userInfo);
                }
            }
        }
        return userInfoMap;
    }

    /**
     * The map is updated at once and the database write is queued on `ExecutorManager`, so for a
     * short time the cache can hold an entry the table does not have yet.
     */
    public void saveUserInfo(final UserInfoAttribute attribute) {
        getUserInfoMap().put(attribute.getUserId(), attribute);
        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                getUserInfoDao().insertOrReplace(attribute);
            }
        }, false, true);
    }

    private void updateUserInfos(final List<UserInfoAttribute> attributes, Callback callback) {
        // Called for its side effect: it guarantees `userInfoMap` is non-null before the loop
        // writes to the field directly.
        getUserInfoMap();
        for (UserInfoAttribute attribute : attributes) {
            userInfoMap.put(attribute.getUserId(), attribute);
        }
        // Writes all records in one transaction on the calling thread, then runs the callback.
        // With an empty list nothing is stored but the callback still fires.
        getUserInfoDao().insertOrReplaceInTx(attributes);
        if (callback != null) callback.onComplete();
    }

    /**
     * 初始化
     */
    public synchronized boolean init(Context context) {
        // Later calls return true without touching the SDK. The flag is set only after every step
        // has run, so an exception partway through leaves it false and the next call repeats the
        // whole setup.
        if (inited) return true;

        // debugmode设为true后，就能看到sdk打印的log了
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(false);
        EMChat.getInstance().setAutoLogin(true);
        // Options and the listener are set up before `setAppInited`, which is the last SDK call
        // here.
        initChatOptions(context);

        registerMessageListener(context);

        EMChat.getInstance().setAppInited();

        inited = true;
        return true;
    }

    /**
     * 设置SDK的参数配置
     */
    private void initChatOptions(Context context) {
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();

        chatOptions.setUseRoster(false);
        chatOptions.setAutoConversatonsLoaded(true);
        // 加载本地历史消息个数
        chatOptions.setNumberOfMessagesLoaded(1);

        EMChatManager.getInstance().setChatOptions(chatOptions);

        // Overwrites any helper that `getKefuHelper` may have created earlier, so after `init` the
        // listener and all callers use this instance.
        kefuHelper = new KefuHelper();
        kefuHelper.init(context);
    }

    private void registerMessageListener(final Context context) {
        EMEventListener eventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                switch (event.getEvent()) {
                    case EventNewMessage: {
                        EMMessage message = (EMMessage) event.getData();
                        // Group and room messages are dropped here: they are neither cached nor
                        // notified.
                        if (message.getChatType() != EMMessage.ChatType.Chat) {
                            return;
                        }
                        // The name of the top activity decides whether the user is already on the
                        // screen for this message, in which case no update is sent.
                        String topActivityName = EasyUtils.getTopActivityName(context);
                        //判断是不是为微聊的数据
                        if (MessageEvaluationHelper.hasWeichatData(message)) {
                            // Customer-service messages trigger a 24-hour display update only when
                            // the customer-service screen is not on top and the sender is the
                            // customer-service id. In every case they return early, so they never
                            // reach the user-info cache.
                            if (!"com.calneto.linglingbang.activity.chat.ChatForKeFuActivity".equals(topActivityName)) {
                                if (KeFuConstants.getKefuId().equals(message.getFrom())) {
                                    //未显示客服聊天页面，需要通知消息
                                    MessageNotifier.getInstance().sendDisplayUpdate(DisplayMessageType._24_HOUR);
                                    kefuHelper.onNewMessage(message);
                                }
                            }
                            return;
                        }
                        //单聊消息,且当前页面不是聊天页，发状态更新广播通知
                        if (!"com.calneto.linglingbang.activity.chat.ChatActivity".equals(topActivityName)) {
                            String userName = null;
                            String userIcon = null;
                            // The finally block saves whatever was read before a failure. If the
                            // name lookup throws, both values stay null. If only the icon lookup
                            // throws, the record keeps the name and has a null icon.
                            try {
                                userName = message.getStringAttribute(KeFuConstants.KEY_NAME);
                                userIcon = message.getStringAttribute(KeFuConstants.KEY_ICON);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            } finally {
                                ChatManager.getInstance().saveUserInfo(new UserInfoAttribute(message.getFrom(), userName, userIcon));
                            }
                            // Sent after the sender's info is cached, so a screen refreshing on
                            // this broadcast can already find the name and icon.
                            MessageNotifier.getInstance().sendDisplayUpdate(DisplayMessageType.RECENT_DIALOGUE);
                            kefuHelper.onNewMessage(message);
                        }
                    }
                    break;
                    case EventOfflineMessage: {
                        // Offline batches are not filtered by chat type or customer-service data
                        // as new messages are. An empty batch returns before any cache or database
                        // work.
                        ArrayList<EMMessage> messages = (ArrayList<EMMessage>) event.getData();
                        int size = messages.size();
                        if (size == 0) return;
                        // Keyed by sender, so several messages from one user collapse into one
                        // record. For example, three messages from A then one from B give two
                        // records, with A's values taken from A's third message.
                        Map<String, UserInfoAttribute> params = new HashMap<String, UserInfoAttribute>();
                        for (int i = 0; i < size; i++) {
                            EMMessage message = messages.get(i);
                            String userName = null;
                            String userIcon = null;
                            try {
                                userName = message.getStringAttribute(KeFuConstants.KEY_NAME);
                                userIcon = message.getStringAttribute(KeFuConstants.KEY_ICON);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            } finally {
                                String userId = message.getFrom();
                                params.put(userId, new UserInfoAttribute(userId, userName, userIcon));
                            }
                        }

                        Collection<UserInfoAttribute> infos = params.values();
                        List<UserInfoAttribute> result = new ArrayList<UserInfoAttribute>(infos.size());
                        result.addAll(infos);
                        // Runs synchronously on the listener's thread. The callback then sends one
                        // display refresh for the whole batch instead of one per message.
                        ChatManager.getInstance().updateUserInfos(result, new Callback() {
                            @Override
                            public void onComplete() {
                                MessageNotifier.getInstance().sendDisplayUpdate(DisplayMessageType.RECENT_DIALOGUE);
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        // Only these two event types reach the listener, so the default branch is never expected
        // to run.
        EMChatManager.getInstance().registerEventListener(eventListener, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
    }

    /**
     * 登录环信客户端
     */
    public void login3(String huanxinId) {
        // When already connected the method does nothing. The caller gets no callback either way:
        // results are only logged or shown as a toast.
        if (!EMChatManager.getInstance().isConnected()) {
            try {
                EMChatManager.getInstance().login(huanxinId, "test", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Groups and conversations are loaded only after a successful login.
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Logger.log("登录聊天服务器成功！");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        String errorMessage = "";
                        // Known SDK error codes map to fixed toast texts, and any other code gets
                        // a generic failure text followed by the SDK's own message. Only the
                        // account-not-registered case also calls `retryRegister`.
                        switch (i) {
                            case -1005:
                                errorMessage = "聊天账号未注册";
                                retryRegister();
                                break;
                            case -1004:
                                errorMessage = "连接环信服务器超时";
                                break;
                            case -1003:
                                errorMessage = "无法连接到环信服务器";
                                break;
                            case -1002:
                                errorMessage = "DNS 错误";
                                break;
                            case -1001:
                                errorMessage = "网络不可用";
                                break;
                            case -1000:
                                errorMessage = "无法识别环信服务器返回值";
                                break;
                            default:
                                errorMessage = "登录聊天服务器失败！ " + s;
                                break;
                        }

                        // Uses the application context because the callback is not tied to any
                        // activity.
                        Context context = ApplicationLLB.getContext();
                        MessageToast.showMessage(context, errorMessage);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private interface Callback {
        void onComplete();
    }

    private void retryRegister() {
        // The subscriber needs an activity, so when none is current the re-registration request is
        // silently skipped.
        if (ApplicationLLB.currentActivity != null) {
            Activity activity = ApplicationLLB.currentActivity;
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().retryRegisterHuanxin()).subscribe(new NormalSubscriber<String>(activity) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }
            });
        }
    }

    /**
     * 注销环信客户端
     */
    public void logout2(boolean unbindDeviceToken, final EMCallBack callback) {
        // The cache is cleared only when logout succeeds, or right away when there is no
        // connection; in that case success is reported synchronously. An exception thrown here is
        // swallowed and the callback is never called.
        try {
            if (EMChatManager.getInstance().isConnected()) {
                EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        setUserInfoMap(null);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onError(i, s);
                        }
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        if (callback != null) {
                            callback.onProgress(i, s);
                        }
                    }
                });
            } else {
                setUserInfoMap(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加好友
     */
    public static void addFriend2(final String userId, final Activity activity) {
        // The request is subscribed from the activity's UI thread, so this method may be called
        // from any thread. On success a toast is shown through the application context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().addFriend(userId)).subscribe(new ProgressSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        MessageToast.showMessageRes(activity.getApplicationContext(), R.string.send_success);
                    }
                });
            }
        });
    }


    /**
     * 当接收到消息后， 是否显示通知栏提示
     */
    public static void setNotificationEnable2(boolean on) {
        // Changes the SDK's live options object directly; this class stores the value nowhere
        // else.
        EMChatManager.getInstance().getChatOptions().setNotificationEnable(on);
    }

    public static boolean isNotificationEnabled() {
        return EMChatManager.getInstance().getChatOptions().getNotificationEnable();
    }

    /**
     * 当接收到消息后， 是否弹出声音提示
     */
    public static void setNoticeBySound2(boolean on) {
        EMChatManager.getInstance().getChatOptions().setNoticeBySound(on);
    }

    public static boolean isNoticedBySound() {
        return EMChatManager.getInstance().getChatOptions().getNoticedBySound();
    }


    /**
     * 当接收到消息后， 是否弹出震动提示
     */
    public static void setNoticedByVibrate2(boolean on) {
        EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(on);
    }

    public static boolean isNoticedByVibrate() {
        return EMChatManager.getInstance().getChatOptions().getNoticedByVibrate();
    }

    private UserInfoAttributeDao getUserInfoDao() {
        // Asks `DatabaseManager` for the DAO on every call instead of keeping a reference.
        return DatabaseManager.getInstance().getDaoSession().getUserInfoAttributeDao();
    }
}
