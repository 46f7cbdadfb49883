/*
 * Shows one club, identified by a long id taken from the intent. initialize reads the id, adds the
 * indicator fragment if the container is empty, and requests the channel details; the response
 * fills the header views and the join button. The toolbar's More action opens a popup whose
 * manage, share and exit items are handled in onClick. Join, cancel and exit responses change the
 * cached channel and redraw the button without reloading it. channel stays null until the detail
 * request succeeds, so most entry points check it first. unreadCleared and moreProvider together
 * decide when the red point is shown, and results from the manage and apply screens update the
 * unread count or the attend state.
 */
package com.calneto.linglingbang.activity.club;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.community.CommunityMemberActivity;
import com.calneto.linglingbang.activity.community.MoreProvider;
import com.calneto.linglingbang.activity.fragment.club.ClubDetailIndicatorFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部详情页面
 */
public class CarClubDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 跳转到管理俱乐部
     */
    public static final int REQUEST_CODE_MANAGE = 1;
    /**
     * 申请加入俱乐部
     */
    public static final int REQUEST_CODE_APPLY_JOIN = 2;

    /**
     * Extra key for the club id as a long; both startCarClubDetail and onNewIntent use it, and a
     * value of 0 is treated as absent.
     */
    public static final String CHANNEL_ID_EXTRA = "channelId";

    /**
     * 跳转到Indicator的Fragment
     */
    private Fragment indicatorFragment;

    @InjectView(R.id.iv_riders_head)
    ImageView mIvRidersHead;
    @InjectView(R.id.btn_apply_join)
    PressEffectiveButton mBtnApplyJoin;
    @InjectView(R.id.tv_club_name)
    TextView mTvClubName;
    @InjectView(R.id.tv_post_count)
    TextView mTvPostCount;
    @InjectView(R.id.tv_activity_count)
    TextView mTvActivityCount;
    @InjectView(R.id.tv_member_count)
    TextView mTvMemberCount;

    /**
     * Holds 0 when the intent had no id. showIndicatorFragment and loadChannel read it as a
     * string.
     */
    private Long channelId;
    /**
     * Null until loadChannel succeeds. The join, cancel and exit paths change its fields locally
     * instead of fetching it again.
     */
    private Channel channel;

    /**
     * A new helper is made in each shareClub call. It is kept so that onActivityResult can pass
     * unmatched results on to it.
     */
    private ShareHelper shareManager;
    private FragmentManager fragmentManager;
    /**
     * The most recent popup; onClick dismisses it before acting on the chosen item.
     */
    private PopupWindow popupWindow;

    /**
     * Only set once onCreateOptionsMenu has run, so every red-point update checks it for null.
     */
    private MoreProvider moreProvider;
    /**
     * Becomes true the first time the window gains focus after the channel has loaded. From then
     * on, updateChannelViews no longer shows the red point.
     */
    private boolean unreadCleared;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_club_detail);
    }

    @Override
    protected void initialize() {
        setMiddleTitle("");
        // getLongExtra returns 0 when the extra is missing. The result is boxed into the Long
        // field and unboxed again for the check below.
        channelId = getIntent().getLongExtra(CHANNEL_ID_EXTRA, 0);
        // With no id, only a toast is shown; no fragment is added and no request is made, so
        // channel stays null.
        if (channelId == 0) {
            MessageToast.showMessage(this, getString(R.string.club_get_id_error));
        } else {
            fragmentManager = getSupportFragmentManager();
            // After the activity is recreated, the fragment manager has already restored the
            // fragment into R.id.content. Looking it up first avoids adding a second copy.
            indicatorFragment = fragmentManager.findFragmentById(R.id.content);
            if (indicatorFragment == null) {
                showIndicatorFragment();
            }
            loadChannel();
        }

    }

    /**
     * Needs fragmentManager and a non-zero channelId, both set in initialize or onNewIntent before
     * this is called.
     */
    protected void showIndicatorFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment receives the id as a string, taken from channelId at this moment.
        indicatorFragment = ClubDetailIndicatorFragment.newInstance(channelId.toString());
        transaction.add(R.id.content, indicatorFragment);
        transaction.show(indicatorFragment);
        transaction.commit();
    }


    /**
     * Requests the club details through the shared scheduling helper. ProgressSubscriber receives
     * the response, which is cast to Channel before it is handled.
     */
    private void loadChannel() {
        L00bangRequestManager2
                .setSchedulers(L00bangRequestManager2.getServiceInstance().
                        getChannelDetails(channelId.toString()))
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleChannel((Channel) response);
                    }

                    // The response is stored even when it is null, but the views are only filled
                    // when it is not.
                    public void handleChannel(Channel channel) {
                        super.onSuccess(channel);
                        CarClubDetailActivity.this.channel = channel;
                        if (CarClubDetailActivity.this.channel != null) {
                            updateChannelViews();
                        }

                    }
                });
    }

    private void updateChannelViews() {
        // The "_120x120" suffix is added to the favicon URL to get the thumbnail; shareClub builds
        // its image the same way.
        String imageUrl = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(), "_120x120");
        ImageLoader.getInstance().displayImage(imageUrl, mIvRidersHead, ImageOptions.getDisplayImageOptions());
        mTvClubName.setText(channel.getChannelName());
        // This visibility is overwritten by updateJoinButton at the end of this method. For
        // example, with isAttended 2 the button is first set INVISIBLE here and then VISIBLE with
        // the cancel text.
        if (channel.getIsAttended() == 0) {
            mBtnApplyJoin.setVisibility(View.VISIBLE);
        } else {
            mBtnApplyJoin.setVisibility(View.INVISIBLE);
        }
        // Each count is formatted first and then placed into the string resource's format
        // argument.
        mTvPostCount.setText(getResources().getString(R.string.club_post_count, AppCommonUtil.formatCountWithSign(channel.getPostCount())));
        mTvActivityCount.setText(getResources().getString(R.string.club_activity_count, AppCommonUtil.formatCountWithSign(channel.getActivityCount())));
        mTvMemberCount.setText(AppCommonUtil.formatCountWithSign(channel.getMemberCount()));
        // The point is only shown here, never hidden. It needs a menu provider, at least one
        // unread message, and focus not yet handled.
        if (!unreadCleared && moreProvider != null && channel.getUnReadMsgCount() > 0) {
            moreProvider.setRedPointVisibility(View.VISIBLE);
        }
        updateJoinButton();
    }


    /**
     * 更新申请按钮
     */
    private void updateJoinButton() {
        // 用户还未加入俱乐部
        if (channel.getIsAttended() != 1) {
            // The button is visible for any value other than 1. The value 2, set in
            // onActivityResult after a successful application, falls into the cancel-text branch.
            mBtnApplyJoin.setVisibility(View.VISIBLE);
            if (channel.getIsAttended() == 0) {
                // 用户还未申请过加入
                mBtnApplyJoin.setText(R.string.club_apply_join);
            } else {
                // 用户已申请加入
                mBtnApplyJoin.setText(R.string.club_apply_cancel);
            }
        } else {
            mBtnApplyJoin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // The provider of the it_message menu item is cast to MoreProvider; its click listener is
        // the only way the popup is opened.
        moreProvider =
                (MoreProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.it_message));
        moreProvider.setClickListener(new MoreProvider.MoreClickListener() {
            @Override
            public void onMoreClick() {
                // The login check comes first. A logged-in user who taps before the channel has
                // loaded sees a toast instead of the popup.
                if (AppCommonUtil.checkLogin(CarClubDetailActivity.this)) {
                    MobclickAgent.onEvent(CarClubDetailActivity.this, "309");
                    if (channel != null) {
                        showMorePopup();
                    }else{
                        MessageToast.showMessage(CarClubDetailActivity.this,getString(R.string.club_data_uploading));
                    }
                }
            }
        });
        return true;
    }

    private void showMorePopup() {
        // A fresh view and popup are built on every tap, so the visibility changes below start
        // again from the layout's defaults.
        View popupView = ViewUtils.inflate(
                LayoutInflater.from(this), R.layout.pop_window_club_detail);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ViewUtils.createEmptyDrawable());
        // An x offset of the full screen width pushes the popup toward the right edge of the
        // screen.
        popupWindow.showAsDropDown(mToolbar,
                DeviceUtils.getScreenWidth(this), 0);
        // The window is dimmed to 0.7 alpha while the popup is open. The dismiss listener restores
        // 1.0 through the same params object.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // All three items get this activity as their listener whether or not they are visible;
        // onClick tells them apart by id.
        popupView.findViewById(R.id.ll_manage_club).setOnClickListener(this);
        popupView.findViewById(R.id.ll_share_club).setOnClickListener(this);
        popupView.findViewById(R.id.ll_exit_club).setOnClickListener(this);
        if (channel != null) {
            // Roles 1 and 3 see the manage item and its divider, and only members (isAttended 1)
            // whose role is not 1 see exit. For example, role 3 as a member sees both, while role
            // 1 sees manage only.
            if (channel.getUserRoleId() == 1 || channel.getUserRoleId() == 3) {
                popupView.findViewById(R.id.ll_manage_club).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.view).setVisibility(View.VISIBLE);
            }
            if (channel.getUserRoleId() != 1 && channel.getIsAttended() == 1) {
                popupView.findViewById(R.id.view_1).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.ll_exit_club).setVisibility(View.VISIBLE);
            }
            // The small point on the manage item mirrors the unread count held in channel.
            if (channel.getUnReadMsgCount() > 0) {
                popupView.findViewById(R.id.iv_manage_point).setVisibility(View.VISIBLE);
            }
        }
    }

    public static void startCarClubDetail(Context context, Long channelId) {
        Intent intent = new Intent(context, CarClubDetailActivity.class);
        intent.putExtra(CHANNEL_ID_EXTRA, channelId);
        context.startActivity(intent);
    }

    /**
     * On the first focus gain after loading, the red point is shown if there are unread messages,
     * and the flag is set so later focus changes skip this.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && channel != null && !unreadCleared) {
            if (moreProvider != null && channel.getUnReadMsgCount() > 0) {
                moreProvider.setRedPointVisibility(View.VISIBLE);
            }
            unreadCleared = true;
        }
    }


    @OnClick(R.id.ll_member_count)
    protected void onMemberCountClick(View view) {
        // channel is passed even when it is still null.
        CommunityMemberActivity.start(this, channel, 2);
    }


    @OnClick(R.id.btn_apply_join)
    protected void applyJoinClick(View view) {
        // Clicks are ignored until the details have loaded.
        if (channel == null) {
            return;
        }
        if (AppCommonUtil.checkLogin(this)) {
            // State 0 asks the server through checkHasJoinCarClub and, on success, opens the apply
            // screen for a result. Any other visible state means a pending application and leads
            // to the cancel confirmation.
            if (channel.getIsAttended() == 0) {
                MobclickAgent.onEvent(this, "308");
                L00bangRequestManager2
                        .setSchedulers(L00bangRequestManager2.getServiceInstance().
                                checkHasJoinCarClub()).subscribe(new NormalSubscriber<Object>(this) {
                            @Override
                            public void onSuccess(Object response) {
                                super.onSuccess(response);
                                ActivityLauncher.startActivityForResultWithExtra(
                                        CarClubDetailActivity.this, ApplyJoinClubActivity.class,
                                        REQUEST_CODE_APPLY_JOIN, channelId
                                        );
                            }
                        });

            } else {
                MobclickAgent.onEvent(this, "318");
                // Once cancelJoinApply is confirmed and succeeds, the state is reset to 0 locally
                // and the button switches back to the apply text.
                new MessageDialog(this, getString(R.string.club_cancel_join_mack_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        L00bangRequestManager2
                                .getServiceInstance()
                                .cancelJoinApply()
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new NormalSubscriber<Object>(CarClubDetailActivity.this) {
                                    @Override
                                    public void onSuccess(Object response) {
                                        super.onSuccess(response);
                                        MessageToast.showMessage(CarClubDetailActivity.this, getString(R.string.club_cancel_join_success));
                                        channel.setIsAttended(0);
                                        updateJoinButton();
                                    }
                                });
                    }
                }).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The popup is closed first, whichever item was tapped.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.ll_manage_club:
                if (channel != null) {
                    // The manage screen returns its unread count under REQUEST_CODE_MANAGE, which
                    // onActivityResult reads.
                    CarClubManageActivity.startCarClubManage(this, channel, REQUEST_CODE_MANAGE);
                }
                MobclickAgent.onEvent(this, "311");
                break;
            case R.id.ll_share_club:
                shareClub();
                MobclickAgent.onEvent(this, "310");
                break;
            case R.id.ll_exit_club:
                // The exit request is only sent after confirmation, but the analytics event below
                // is logged as soon as the dialog opens.
                new MessageDialog(this, getString(R.string.club_make_sure_exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitClub();
                    }
                }).show();
                MobclickAgent.onEvent(this, "319");
                break;
            default:
                break;
        }
    }


    private void exitClub() {

        // On success, the state becomes attended 0 and role 2, so the next popup hides both the
        // manage and exit items.
        L00bangRequestManager2
                .getServiceInstance()
                .exitChannel(channel.getChannelId())
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleExitResult((String) response);
                    }

                    // The parameter named channel shadows the field, which is why the field is
                    // reached through CarClubDetailActivity.this.
                    public void handleExitResult(String channel) {
                        super.onSuccess(channel);
                        MessageToast.showMessage(CarClubDetailActivity.this, getString(R.string.club_exit_success));
                        CarClubDetailActivity.this.channel.setIsAttended(0);
                        CarClubDetailActivity.this.channel.setUserRoleId(2);
                        updateJoinButton();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and that includes results passed on to the share
        // helper.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MANAGE) {
                // Reading from the returned intent; a missing extra counts as 0, which hides the
                // red point.
                int unReadMsgCount = data.getIntExtra(CarClubManageActivity.EXTRA_UNREAD_COUNT, 0);
                channel.setUnReadMsgCount(unReadMsgCount);
                if (moreProvider != null) {
                    if (channel.getUnReadMsgCount() == 0) {
                        moreProvider.setRedPointVisibility(View.GONE);
                    } else {
                        moreProvider.setRedPointVisibility(View.VISIBLE);
                    }
                }
            } else if (requestCode == REQUEST_CODE_APPLY_JOIN) {
                // After a successful application the state becomes 2, so the button shows the
                // cancel text.
                channel.setIsAttended(2);
                updateJoinButton();
            } else {
                // Any other request code is passed to the share helper, but only after a share has
                // been started.
                if (shareManager != null) {
                    shareManager.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * 收到新的俱乐部id时重新加载俱乐部数据
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent without a non-zero id is ignored, and the current club stays on screen.
        Long newChannelId = intent.getLongExtra(CHANNEL_ID_EXTRA, 0);
        if (newChannelId != null && newChannelId != 0) {
            // channelId must be replaced before loadChannel and before the fragment is created,
            // because both read it.
            channelId = newChannelId;
            loadChannel();
            // When a fragment already exists it is refreshed through refreshPosts instead of being
            // replaced.
            if (indicatorFragment == null) {
                fragmentManager = getSupportFragmentManager();
                showIndicatorFragment();
            } else {
                ((ClubDetailIndicatorFragment) indicatorFragment).refreshPosts();
            }
        }
    }


    private void shareClub() {
        String clubUrl;
        // A share URL from the server wins; otherwise the app-wide default is used.
        if (channel.getShareUrl() != null) {
            clubUrl = channel.getShareUrl();
        } else {
            clubUrl = UrlConstants.DEFAULT_SHARE_URL;
        }
        String shareDesc = getString(R.string.club_share_desc);

        List<String> images = new ArrayList<String>();
        String image = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(), "_120x120");
        // The image list stays empty when no thumbnail URL is available.
        if (image != null) {
            images.add(image);
        }
        String shareImageTitle = channel.getChannelName();
        // The helper is stored in the field so that onActivityResult can later pass it the share
        // result.
        shareManager = ShareHelper.newInstance();
        shareManager.setShareId(2);
        shareManager.setup(this, clubUrl, shareDesc, images, shareImageTitle, false);
    }


}
