/*
 * Hosts the main screen's five bottom tabs. Each tab fragment is added once under the tag
 * "home_tab_<index>", and switching only hides the current fragment and shows the target, so
 * fragments keep their state and refresh themselves in onHiddenChanged. The RadioGroup is the
 * single switching path: onNewIntent and switchToCommunity check a button, and the checked-change
 * listener calls showTab. Two local broadcasts, sent through the static helpers, do the following:
 * one lights the message dot and refreshes the message tab, the other updates the user's check
 * status and shows the push content in a dialog. After setup it also runs a version check,
 * requests the activity notice popup and triggers log cleanup and upload.
 */
package com.calneto.linglingbang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.community.CommunityFragment;
import com.calneto.linglingbang.activity.fragment.MessageCenterFragment;
import com.calneto.linglingbang.activity.fragment.MyFragment;
import com.calneto.linglingbang.activity.fragment.homePage.HomeFragment;
import com.calneto.linglingbang.activity.fragment.store.StoreHomeFragment;
import com.calneto.linglingbang.activity.user.LoginActivity2;
import com.calneto.linglingbang.activity.user.RegisterNickActivity2;
import com.calneto.linglingbang.app.util.CheckVersionUtils;
import com.calneto.linglingbang.app.util.LogUtils;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.DialogShowActivities;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.model.ActivityShow;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.Message;
import com.calneto.linglingbang.model.user.User;

/**
 * 首页：底部五个tab（首页、社区、经销商、消息、我的），fragment 以 show/hide 切换。
 */
public class HomeActivity extends BaseActivity {
    /** 环信账号冲突（被挤下线）标记 */
    public static boolean isConflict = false;
    public static boolean isAccountConflict = false;

    /**
     * These action strings travel only inside this process through LocalBroadcastManager, so the
     * static broadcast helpers and the receivers registered in initialize must use the same
     * values.
     */
    private static final String ACTION_JPUSH_RESPONSE = "com.calneto.linglingbang.action.JPUSH_RESPONSE";
    private static final String ACTION_JPUSH_AUTH = "com.calneto.linglingbang.action.JPUSH_AUTH";
    /**
     * These are indexes into TAB_IDS and mFragments. The fifth tab (index 4, "my") has no constant
     * and is built by the default branch of createTab.
     */
    private static final int TAB_HOME = 0, TAB_COMMUNITY = 1, TAB_STORE = 2, TAB_MESSAGE = 3;
    /**
     * The radio button ids are in tab order, so index i means the same tab here, in mFragments and
     * in the fragment tag "home_tab_" + i.
     */
    private static final int[] TAB_IDS = {R.id.rb_home_tab_home, R.id.rb_home_tab_community,
            R.id.rb_home_tab_store, R.id.rb_home_tab_message, R.id.rb_home_tab_my};

    /**
     * Same length as TAB_IDS. initialize fills each slot either with a fragment the
     * FragmentManager restored by tag or with a new one, so no slot is null after initialize.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Index of the tab being shown. showTab compares against it to skip re-selecting the same tab
     * and to know which fragment to hide.
     */
    private int mCurrentTab;
    private RadioGroup mTabGroup;
    private View mMessageDot;
    private LocalBroadcastManager mBroadcastManager;
    private CheckVersionUtils mCheckVersion;

    /** 有新的推送消息（邀请、回答、回复、赞、系统）或消息列表数量变化 */
    public static void broadcastJpushResponse(LocalBroadcastManager manager) {
        // The receiver only reacts while this activity is between initialize and onDestroy,
        // because that is when it is registered.
        manager.sendBroadcast(new Intent(ACTION_JPUSH_RESPONSE));
    }

    /** 车主认证审核结果 */
    public static void broadcastJpushAuth(LocalBroadcastManager manager, Message msg) {
        // Copies the message type and content into the extras read by mJpushAuthReceiver; msg must
        // be non-null because its getters are called here.
        manager.sendBroadcast(new Intent(ACTION_JPUSH_AUTH).putExtra("msgType", msg.getMsgType())
                .putExtra("content", msg.getContent()));
    }

    /**
     * On each message change it shows the red dot unless the message tab is current, then asks the
     * message fragment to reload the latest message of each type. That reload returns early when
     * the fragment has no views or no user is logged in.
     */
    private final BroadcastReceiver mJpushResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCurrentTab != TAB_MESSAGE) {
                mMessageDot.setVisibility(View.VISIBLE);
            }
            ((MessageCenterFragment) mFragments[TAB_MESSAGE]).loadLastMessage();
        }
    };

    /**
     * Updates the shared user's check status for the two handled types; any other type leaves the
     * status unchanged but still shows non-empty content in a one-button dialog.
     */
    private final BroadcastReceiver mJpushAuthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 36 认证成功, 37 认证失败
            String type = intent.getStringExtra("msgType");
            if ("36".equals(type)) {
                User.shareInstance().setCheckStatus(2);
            } else if ("37".equals(type)) {
                User.shareInstance().setCheckStatus(3);
            }
            String content = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                new MessageDialog(HomeActivity.this, content, getString(R.string.live_know), null, null, null).show();
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initialize() {
        mMessageDot = findViewById(R.id.view_home_message_dot);
        mTabGroup = (RadioGroup) findViewById(R.id.rg_home_tab);
        // 选中的tab文字用主题色
        ColorStateList tabColors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{getResources().getColor(R.color.toolbar), Color.GRAY});
        for (int id : TAB_IDS) {
            ((RadioButton) findViewById(id)).setTextColor(tabColors);
        }
        // Starts on the store tab when the launching intent asks for it, otherwise on home. This
        // must be set before the loop below so the first transaction shows the right fragment.
        mCurrentTab = getIntent().getBooleanExtra("jump_to_store_home", false) ? TAB_STORE : TAB_HOME;
        // 所有tab一次加入并隐藏，之后只 show/hide（各tab在 onHiddenChanged 中刷新）
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Looking up by tag first reuses fragments the FragmentManager restored after the
            // activity was recreated; adding new ones every time would stack duplicates in the
            // same container.
            mFragments[i] = fm.findFragmentByTag("home_tab_" + i);
            if (mFragments[i] == null) {
                mFragments[i] = createTab(i);
                ft.add(R.id.fl_home_content, mFragments[i], "home_tab_" + i);
            }
            // Every slot, whether reused or new, gets an explicit show or hide, so exactly one tab
            // is visible after the commit.
            if (i == mCurrentTab) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of it not being recorded in that saved state.
        ft.commitAllowingStateLoss();
        // The button is checked before the listener is attached, so this initial selection does
        // not reach showTab. showTab would return early anyway, since the index equals
        // mCurrentTab.
        mTabGroup.check(TAB_IDS[mCurrentTab]);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its tab index. Ids not in TAB_IDS, such as -1
                // when the group is cleared, match nothing and are ignored.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });

        // Both receivers are registered before the closeApp check, and onDestroy unregisters both.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastManager.registerReceiver(mJpushResponseReceiver, new IntentFilter(ACTION_JPUSH_RESPONSE));
        mBroadcastManager.registerReceiver(mJpushAuthReceiver, new IntentFilter(ACTION_JPUSH_AUTH));

        // A closeApp extra ends the activity at once, skipping login handling, the version check,
        // the notice request and the log upload.
        if (getIntent().getBooleanExtra("closeApp", false)) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(INTENT_EXTRA_FROM_LOGIN_SUCCESS, false)) {
            onLoginSuccess();
        }
        // Kept in a field because onPermissionResult forwards permission results to it.
        mCheckVersion = CheckVersionUtils.create(this, true);
        mCheckVersion.checkVersion();
        loadActivityNotice();
        LogUtils.cleanAndUploadLogs(this);
    }

    /**
     * Builds a new fragment for a tab index; any index outside 0-3 (in practice 4) yields the "my"
     * tab.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return HomeFragment.newInstance();
            case TAB_COMMUNITY:
                return CommunityFragment.newInstance();
            case TAB_STORE:
                return new StoreHomeFragment();
            case TAB_MESSAGE:
                return new MessageCenterFragment();
            default:
                return new MyFragment();
        }
    }

    /**
     * Hides the current fragment and shows the target in one transaction, then updates
     * mCurrentTab. Opening the message tab clears the red dot, and the response receiver only
     * re-shows it while another tab is current.
     */
    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(mFragments[mCurrentTab])
                .show(mFragments[index]).commitAllowingStateLoss();
        mCurrentTab = index;
        if (index == TAB_MESSAGE) {
            mMessageDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest launch.
        setIntent(intent);
        // closeApp takes priority over both jump extras, and the store jump over the home jump.
        // Switching goes through mTabGroup.check so the checked button and the shown fragment stay
        // in agreement.
        if (intent.getBooleanExtra("closeApp", false)) {
            finish();
        } else if (intent.getBooleanExtra("jump_to_store_home", false)) {
            mTabGroup.check(TAB_IDS[TAB_STORE]);
        } else if (intent.getBooleanExtra("step_to_home", false)) {
            mTabGroup.check(TAB_IDS[TAB_HOME]);
        }
    }

    /** 切换到社区tab的车友会 */
    public void switchToCommunity() {
        // The check switches tabs through the listener first; then the community fragment is told
        // to select its car club sub-tab.
        mTabGroup.check(TAB_IDS[TAB_COMMUNITY]);
        ((CommunityFragment) mFragments[TAB_COMMUNITY]).selectCarClubTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only to the home tab fragment; other tabs do not receive
        // them through this path.
        mFragments[TAB_HOME].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPermissionResult(boolean isOk, int requestCode) {
        super.onPermissionResult(isOk, requestCode);
        // Forwards each permission result to the version checker created in initialize.
        mCheckVersion.handleDialogResult(isOk, requestCode);
    }

    /** 首页活动公告弹窗 */
    private void loadActivityNotice() {
        // Requests the notice info on the request manager's schedulers. The popup is shown only
        // when the response is non-null, its push flag is set and it has a notice image URL.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getActivityNoticeInfo())
                .subscribe(new BackgroundSubscriber<ActivityShow>(this) {
                    @Override
                    public void onSuccess(final ActivityShow show) {
                        super.onSuccess(show);
                        if (show == null || !show.isPushFlag() || TextUtils.isEmpty(show.getNoticeImageUrl())) {
                            return;
                        }
                        DialogShowActivities dialog = DialogShowActivities.newInstance(
                                User.shareInstance().hasLogin(), show.getNoticeImageUrl());
                        // One listener serves all three dialog buttons and always dismisses the
                        // dialog first. The "to see" view opens the activity URL as a web page,
                        // the register view opens nickname registration, and any other view opens
                        // login.
                        DialogShowActivities.ActivityClickListener listener = new DialogShowActivities.ActivityClickListener() {
                            @Override
                            public void onClick2(DialogShowActivities d, View view) {
                                d.dismiss();
                                if (view.getId() == R.id.toSee) {
                                    PageNavigator.openWebPage(HomeActivity.this, show.getActivityUrl());
                                } else {
                                    startActivity(new Intent(HomeActivity.this, view.getId() == R.id.register
                                            ? RegisterNickActivity2.class : LoginActivity2.class));
                                }
                            }
                        };
                        dialog.setLoginListener(listener);
                        dialog.setRegisterListener(listener);
                        dialog.setSeeListener(listener);
                        // The dialog is added as a fragment with allow-state-loss, since the
                        // response can arrive after the activity has saved its state.
                        getSupportFragmentManager().beginTransaction().add(dialog, "activity_notice")
                                .commitAllowingStateLoss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in initialize so the broadcast manager no longer
        // holds this activity.
        mBroadcastManager.unregisterReceiver(mJpushResponseReceiver);
        mBroadcastManager.unregisterReceiver(mJpushAuthReceiver);
    }
}
