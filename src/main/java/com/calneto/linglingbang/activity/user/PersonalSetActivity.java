/*
 * Shows the user's personal settings: three chat reminder checkboxes, the app version, a
 * clear-cache row and a logout row. initialize first fills the checkboxes from local ChatManager
 * values. It then asks the server for its copy, and when that arrives applySetting overwrites both
 * ChatManager and the checkboxes. Each checkbox click sends all three current states to the
 * server. On success the clicked setting is stored in ChatManager, and on failure the box is
 * toggled back. Logout is confirmed in a bottom dialog, then tears down the push, chat, stored
 * user, analytics and PelvadorSDK sessions, broadcasts the change and closes the page.
 */
package com.calneto.linglingbang.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.CacheManager;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.dialog.common.BottomDialog;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.model.user.UserAlert;
import com.calneto.linglingbang.model.user.UserAlertBack;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;
import com.pelvador.business.PelvadorSDK;

/**
 * 名称：个人设置
 */
public class PersonalSetActivity extends BaseActivity {
    /**
     * These five views are filled by the view injector and nulled by its reset, so they are usable
     * only between those calls.
     */
    @InjectView(R.id.ll_exit)
    LinearLayout ll_exit;
    @InjectView(R.id.cb_remind_chatnr)
    CheckBox cb_remind_chatnr;
    @InjectView(R.id.cb_remind_voice)
    CheckBox cb_remind_voice;
    @InjectView(R.id.cb_remind_vibration)
    CheckBox cb_remind_vibration;
    @InjectView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_person_set);
    }

    @Override
    protected void initialize() {
        setLeftTitle(getString(R.string.person_personal_setting));
        // The version_code string resource is formatted with the application's version as its
        // argument.
        tv_version.setText(getString(R.string.version_code, ApplicationLLB.getInstance().getVersion()));
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms logout in a bottom dialog. logoutUser runs only from the positive
                // button, so dismissing the dialog changes nothing.
                BottomDialog dialog = new BottomDialog(PersonalSetActivity.this);
                dialog.getController().setButton(DialogInterface.BUTTON_POSITIVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutUser();
                    }
                });
                dialog.getController().setCustomView(R.layout.dialog_exit_confirm);
                dialog.show();
            }
        });
        // These local values show until the server reply arrives. If the request fails or returns
        // no setting, they stay on screen.
        cb_remind_chatnr.setChecked(ChatManager.isNotificationEnabled());
        cb_remind_voice.setChecked(ChatManager.isNoticedBySound());
        cb_remind_vibration.setChecked(ChatManager.isNoticedByVibrate());
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().getSetting())
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // The subscriber passes an untyped Object, so it is cast here. A payload
                        // of any other type would throw ClassCastException.
                        UserAlertBack alert = (UserAlertBack) data;
                        handleSettingLoaded(alert);
                    }

                    public void handleSettingLoaded(UserAlertBack alert) {
                        // Runs the base subscriber's success handling before the checkboxes are
                        // touched. A null alert or a null setting leaves the local values in
                        // place.
                        super.onSuccess(alert);
                        if (alert != null) {
                            UserAlertBack.UserSetting setting = alert.getUserSetting();
                            if (setting != null) {
                                applySetting(setting);
                            }
                        }
                    }
                });

        // CheckBox toggles its own state before calling the click listener, so isChecked already
        // holds the new value when the request body is built.
        cb_remind_chatnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body carries all three boxes' current states, so the server record for the
                // two unclicked settings is rewritten with what the screen shows.
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().saveSetting(
                        new Gson().toJson(new UserAlert(cb_remind_chatnr.isChecked(), cb_remind_voice.isChecked(), cb_remind_vibration.isChecked()))))
                        .subscribe(new ProgressSubscriber(PersonalSetActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                String res = (String) data;
                                handleSaveSuccess(res);
                            }

                            public void handleSaveSuccess(String res) {
                                super.onSuccess(res);
                                // Only the clicked setting is written to ChatManager. The other
                                // two keep their local values even though they were sent too.
                                ChatManager.setNotificationEnable2(cb_remind_chatnr.isChecked());
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // Restores the pre-click state. toggle does not call the click
                                // listener, so it sends no new save request.
                                cb_remind_chatnr.toggle();
                            }
                        });
            }
        });
        // Same save flow as the notification box, but success stores only the sound setting.
        cb_remind_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().saveSetting(
                        new Gson().toJson(new UserAlert(cb_remind_chatnr.isChecked(), cb_remind_voice.isChecked(), cb_remind_vibration.isChecked()))))
                        .subscribe(new ProgressSubscriber(PersonalSetActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                String res = (String) data;
                                handleSaveSuccess(res);
                            }

                            public void handleSaveSuccess(String res) {
                                super.onSuccess(res);
                                ChatManager.setNoticeBySound2(cb_remind_voice.isChecked());
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                cb_remind_voice.toggle();
                            }
                        });
            }
        });
        // Same save flow again, storing only the vibration setting on success.
        cb_remind_vibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().saveSetting(
                        new Gson().toJson(new UserAlert(cb_remind_chatnr.isChecked(), cb_remind_voice.isChecked(), cb_remind_vibration.isChecked()))))
                        .subscribe(new ProgressSubscriber(PersonalSetActivity.this) {
                            @Override
                            public void onSuccess(Object data) {
                                String res = (String) data;
                                handleSaveSuccess(res);
                            }

                            public void handleSaveSuccess(String res) {
                                super.onSuccess(res);
                                ChatManager.setNoticedByVibrate2(cb_remind_vibration.isChecked());
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                cb_remind_vibration.toggle();
                            }
                        });
            }
        });

    }

    /**
     * The logout request runs asynchronously, and its reply only decides whether the success toast
     * is shown. The local teardown below starts at once, whether the server call succeeds or
     * fails.
     */
    private void logoutUser() {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().logout())
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        String res = (String) data;
                        handleLogoutSuccess(res);
                    }

                    public void handleLogoutSuccess(String res) {
                        super.onSuccess(res);
                        MessageToast.showMessage(PersonalSetActivity.this, "\u767b\u51fa\u6210\u529f\uff01");
                    }
                });

        //清除JPush别名
        JPushInterface.setAlias(getApplicationContext(), "", null);

        //聊天下线
        ChatManager.getInstance().logout2(true, null);

        //清除用户信息
        User.logout();

        //极光停止
        if (!JPushInterface.isPushStopped(getApplicationContext())) {
            // stopPush is called only when push is still running, so a second logout does not try
            // to stop it again.
            JPushInterface.stopPush(getApplicationContext());
        }

        //友盟账号登出
        MobclickAgent.onProfileSignOff();

        //微吼退出
        if (PelvadorSDK.isLogin()) {
            // PelvadorSDK.logout is called only while a Pelvador login is active.
            PelvadorSDK.logout();
        }

        //广播通知其他页面:用户退出登录了
        Intent intent = UserStatusChangeReceiver.createChangeUserIntent(3);
        // Other screens listening for user status changes get the change intent through the local
        // broadcast manager. The manager is obtained with DeviceConfig.context, not with this
        // activity.
        LocalBroadcastManager.getInstance(DeviceConfig.context).sendBroadcast(intent);

        //关闭该页
        finish();
    }

    /**
     * Pushes a server setting into ChatManager first and then into the checkboxes. setChecked does
     * not fire the click listeners, so this causes no save requests. A null setting is ignored.
     */
    public void applySetting(UserAlertBack.UserSetting setting) {
        if (setting != null) {
            boolean alert = setting.isMessageAlert();
            boolean voiceAlert = setting.isVoiceAlert();
            boolean vibrarionAlert = setting.isVibrationAlert();

            ChatManager.setNotificationEnable2(alert);
            ChatManager.setNoticeBySound2(voiceAlert);
            ChatManager.setNoticedByVibrate2(vibrarionAlert);

            cb_remind_chatnr.setChecked(alert);
            cb_remind_voice.setChecked(voiceAlert);
            cb_remind_vibration.setChecked(vibrarionAlert);
        }


    }

    /**
     * Called through the view injector's debouncing listener. The cache is cleared only from the
     * dialog's positive button.
     */
    @OnClick(R.id.ll_clear_cache)
    protected void onClickLlClearCache() {
        BottomDialog dialog = new BottomDialog(this);
        // The positive button gets a single-space label here, while the exit dialog's setButton
        // call passes no label.
        dialog.getController().setButton(DialogInterface.BUTTON_POSITIVE, " ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCache();
            }
        });
        dialog.getController().setCustomView(R.layout.dialog_clear_cache_confirm);
        dialog.show();
    }

    private void clearCache() {
        CacheManager cacheManager = new CacheManager(this);
        // All four clear options are switched on through chained setters before clearCache runs.
        // No result is reported to the user here.
        cacheManager.getOptions().setClearImageCache(true).setClearWebCache(true).setClearFiles(true).setClearDatabase(true);
        cacheManager.clearCache();
    }
}
