/*
 * Shows one community's header with a CommunityDetailIndicatorFragment for the same channelId
 * below it, and handles joining, leaving, inviting, sharing, editing and posting. initialize reads
 * channelId, starts loadChannel and adds the fragment unless one was restored. Each
 * getChannelDetails reply is stored in channel and drawn by bindChannel, which also sets
 * channelLoaded, the flag that gates the More popup. Join, leave and a returned edit all call
 * loadChannel again. onNewIntent switches to another channelId, reloading the header and replacing
 * the fragment.
 */
package com.calneto.linglingbang.activity.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.fragment.CommunityDetailIndicatorFragment;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_do_post)
    Button ll_do_post;

    @InjectView(R.id.iv_community_head)
    ImageView iv_community_head;

    @InjectView(R.id.tv_community_name)
    TextView tv_community_name;

    @InjectView(R.id.iv_moderator)
    ImageView iv_moderator;

    @InjectView(R.id.tv_person_count)
    TextView tv_person_count;

    @InjectView(R.id.tv_community_desc)
    TextView tv_community_desc;

    @InjectView(R.id.bt_add_community)
    PressEffectiveButton bt_add_community;

    private FragmentManager fragmentManager;
    private Fragment contentFragment;

    /**
     * Null until the first getChannelDetails reply arrives; replaced on each reload.
     */
    private Channel channel;
    private String channelId;
    /**
     * True only once a loaded channel has a non-null name; while false, the More menu shows a
     * loading toast instead.
     */
    private boolean channelLoaded;

    /**
     * The latest More popup, dismissed by onClick before any action runs.
     */
    private PopupWindow popupWindow;

    /**
     * Kept after shareCommunity so onActivityResult can pass unmatched request codes to it.
     */
    private ShareHelper shareHelper;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.fragment_community_detail);
    }

    @Override
    protected void initialize() {
        // All loads, the fragment, invites and posts use this id.
        channelId = getIntent().getStringExtra("channelId");

        fragmentManager = getSupportFragmentManager();

        loadChannel();

        // After recreation the restored fragment is already in R.id.content, so a new one is added
        // only when none is found; otherwise two would be stacked.
        contentFragment = fragmentManager.findFragmentById(R.id.content);
        if (contentFragment == null) {
            showIndicatorFragment();
        }
    }

    /**
     * Keeps the new fragment in contentFragment, which onNewIntent removes when the channel
     * changes.
     */
    protected void showIndicatorFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        contentFragment = CommunityDetailIndicatorFragment.newInstance(channelId);
        transaction.add(R.id.content, contentFragment);
        transaction.show(contentFragment);
        transaction.commit();
    }

    private void loadChannel() {
        // Each call sends a fresh request, and its reply overwrites channel and rebinds the whole
        // header; this is how join, exit and edit refresh the page.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getChannelDetails(channelId))
                .subscribe(new NormalSubscriber<Channel>(this) {
                    @Override
                    public void onSuccess(Channel result) {
                        onChannelLoaded(result);
                    }

                    public void onChannelLoaded(Channel result) {
                        // super.onSuccess runs first, before channel is replaced and bound.
                        super.onSuccess(result);
                        channel = result;
                        bindChannel();
                    }
                });
    }

    private void bindChannel() {
        // The icon URL gets the _120x120 thumbnail suffix, the same as the share image.
        String iconUrl = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(), "_120x120");
        ImageLoader.getInstance().displayImage(iconUrl, iv_community_head, ImageOptions.getHeadOptions());
        // A missing name counts as not loaded: channelLoaded and the post button are left as they
        // were.
        if (channel.getChannelName() != null) {
            setLeftTitle(channel.getChannelName());
            if (channel.getChief() != null)
                tv_community_name.setText(channel.getChief().getNickname());
            channelLoaded = true;
            ll_do_post.setVisibility(View.VISIBLE);
        }

        tv_person_count.setText(AppCommonUtil.formatCountWithSign(channel.getMemberCount()));
        if (channel.getChannelDesc() != null) {
            tv_community_desc.setText(channel.getChannelDesc());
        }
        // Only 1 means joined. INVISIBLE hides the join button but keeps its space, and any other
        // value shows it.
        if (channel.getIsAttended() == 1) {
            bt_add_community.setVisibility(View.INVISIBLE);
        } else {
            bt_add_community.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bt_add_community)
    protected void addCommunity() {
        // A user who is not logged in sends no request.
        if (!AppCommonUtil.checkLogin(this)) {
            return;
        }
        MobclickAgent.onEvent(this, "54");//加入社区
        // Clicks are blocked while the join request is pending, so repeated taps send only one
        // request; onFailure restores them.
        bt_add_community.setClickable(false);
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().attendChannel(channel.getChannelId()))
                .subscribe(new NormalSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        onAttended(result);
                    }

                    public void onAttended(String result) {
                        super.onSuccess(result);
                        // isAttended is set locally at once, and the reload then rebinds the
                        // button from the server's value.
                        channel.setIsAttended(1);
                        MessageToast.showMessage(CommunityDetailActivity.this, "加入社区成功！");
                        loadChannel();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Failure returns the button to its joinable state, matching
                        // resetJoinButton.
                        bt_add_community.setVisibility(View.VISIBLE);
                        bt_add_community.setClickable(true);
                        channel.setIsAttended(0);
                    }
                });
    }

    @OnClick(R.id.ll_person_count)
    protected void goMemberPage() {
        MobclickAgent.onEvent(this, "52");//成员
        openMemberPage();
    }

    @OnClick(R.id.tv_community_name)
    protected void goUser() {
        // Needs both channel and its chief, so before the first load a tap does nothing.
        if (channel != null && channel.getChief() != null)
            PageNavigator.openUserOrTechnicianInfo(this, channel.getChief().getUserIdStr(), channel.getChief().getTechUser());
    }

    /**
     * Shows a clickable join button and marks the channel as not joined without waiting for a
     * reload; exitCommunity calls it after a successful exit.
     */
    public void resetJoinButton() {
        bt_add_community.setVisibility(View.VISIBLE);
        bt_add_community.setClickable(true);
        channel.setIsAttended(0);
    }

    public void openMemberPage() {
        CommunityMemberActivity.start(CommunityDetailActivity.this, channel, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem item = menu.findItem(R.id.it_message);
        // The cast assumes the it_message item's action provider is a MoreProvider.
        MoreProvider provider = (MoreProvider) MenuItemCompat.getActionProvider(item);
        provider.setClickListener(new MoreProvider.MoreClickListener() {
            @Override
            public void onMoreClick() {
                if (!AppCommonUtil.checkLogin(CommunityDetailActivity.this)) {
                    return;
                }
                MobclickAgent.onEvent(CommunityDetailActivity.this, "48");//更多
                // showMoreMenu reads the chief and the join state, so the menu waits until a
                // channel has been bound.
                if (channelLoaded) {
                    showMoreMenu();
                } else {
                    MessageToast.showMessage(CommunityDetailActivity.this, "数据正在加载中...");
                }
            }
        });
        return true;
    }

    private void showMoreMenu() {
        View windowContent = ViewUtils.inflate(LayoutInflater.from(this),
                R.layout.pop_window_community_detail);
        // A new popup is built on each open and replaces the field.
        popupWindow = new PopupWindow(windowContent);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ViewUtils.createEmptyDrawable());
        // An x offset of the full screen width pushes the popup toward the right edge, just under
        // the toolbar.
        popupWindow.showAsDropDown(mToolbar, DeviceUtils.getScreenWidth(this), 0);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window while the popup is open; onDismiss restores alpha 1 on the same
        // params object.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // All four rows route to this activity's onClick.
        windowContent.findViewById(R.id.ll_invite_friend).setOnClickListener(this);
        windowContent.findViewById(R.id.ll_share_community).setOnClickListener(this);
        windowContent.findViewById(R.id.ll_modify_community).setOnClickListener(this);
        windowContent.findViewById(R.id.ll_exit_community).setOnClickListener(this);
        // If channel or chief is missing, the layout's default visibilities stand. The chief sees
        // edit but not exit; others see exit only when isAttended is 1, so a joined non-chief gets
        // invite, share and exit.
        if (channel != null && channel.getChief() != null) {
            if (channel.getChief().getUserIdStr().equals(User.shareInstance().getUserIdStr())) {
                windowContent.findViewById(R.id.ll_modify_community).setVisibility(View.VISIBLE);
                windowContent.findViewById(R.id.view).setVisibility(View.VISIBLE);
                windowContent.findViewById(R.id.view_1).setVisibility(View.GONE);
                windowContent.findViewById(R.id.ll_exit_community).setVisibility(View.GONE);
            } else {
                windowContent.findViewById(R.id.ll_modify_community).setVisibility(View.GONE);
                windowContent.findViewById(R.id.view).setVisibility(View.GONE);
                if (channel.getIsAttended() == 1) {
                    windowContent.findViewById(R.id.view_1).setVisibility(View.VISIBLE);
                    windowContent.findViewById(R.id.ll_exit_community).setVisibility(View.VISIBLE);
                } else {
                    windowContent.findViewById(R.id.view_1).setVisibility(View.GONE);
                    windowContent.findViewById(R.id.ll_exit_community).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the popup is gone before any page or dialog opens.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        switch (v.getId()) {
            case R.id.ll_invite_friend:
                MobclickAgent.onEvent(CommunityDetailActivity.this, "49");//邀请好友
                inviteFriends();
                break;
            case R.id.ll_share_community:
                MobclickAgent.onEvent(CommunityDetailActivity.this, "50");//分享社区
                shareCommunity();
                break;
            case R.id.ll_modify_community:
                // Launched with request code 0; onActivityResult reloads the channel when this
                // page returns 1793.
                Intent intent = new Intent(CommunityDetailActivity.this, ApplyForCommunityActivity.class);
                intent.putExtra("INTENT_EXTRA_COMMON", channel.getChannelId());
                intent.putExtra("INTENT_EXTRA_FROM", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_exit_community:
                MobclickAgent.onEvent(CommunityDetailActivity.this, "51");//退出社区
                confirmExit();
                break;
            default:
                break;
        }
    }

    private void confirmExit() {
        // exitCommunity runs only from the dialog's listener, so no exit request is sent without
        // the dialog.
        new MessageDialog(this, R.string.community_dialog_exit_community_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitCommunity();
            }
        }).show();
    }

    private void inviteFriends() {
        ActivityLauncher.startActivityWithExtra(this, InviteFriendsToCommunityActivity.class, channelId);
    }

    private void shareCommunity() {
        // Falls back to DEFAULT_SHARE_URL when the channel has no share URL. A null description
        // becomes empty content, and the image list stays empty when no icon URL results.
        String url = null;
        if (channel.getShareUrl() != null)
            url = channel.getShareUrl();
        else {
            url = UrlConstants.DEFAULT_SHARE_URL;
        }
        String content = "";
        if (channel.getChannelDesc() != null)
            content = channel.getChannelDesc();
        List<String> images = new ArrayList<String>();
        String iconImage = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(), "_120x120");
        if (iconImage != null) {
            images.add(iconImage);
        }
        String title = channel.getChannelName();

        // A new helper is made for each share and kept in the field so its activity results reach
        // it; share id 2 is passed as is.
        shareHelper = ShareHelper.newInstance();
        shareHelper.setShareId(2);
        shareHelper.setup(this, url, content, images, title, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the edit page, which reloads on 1793; code 1 closes this page on 1025; any
        // other code goes to shareHelper if a share was started.
        if (requestCode == 0) {
            if (resultCode == 1793) {
                loadChannel();
            }
        } else if (requestCode == 1) {
            if (resultCode == 1025) {
                finish();
            }
        } else {
            if (shareHelper != null) {
                shareHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void exitCommunity() {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().exitChannel(channel.getChannelId()))
                .subscribe(new NormalSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        onExited(result);
                    }

                    public void onExited(String result) {
                        super.onSuccess(result);
                        MessageToast.showMessage(CommunityDetailActivity.this, "您已成功退出社区！");
                        // The reload and resetJoinButton both run: the button shows at once, and
                        // the reload later rebinds it from the server's value.
                        loadChannel();
                        resetJoinButton();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mToolbar.setClickable(true);
                        MessageToast.showMessage(CommunityDetailActivity.this, "退出失败，请重试！");
                    }
                });
    }

    @OnClick(R.id.ll_do_post)
    protected void doPost() {
        MobclickAgent.onEvent(this, "58");//发表帖子
        PageNavigator.showEventChoiceDialog(this, "59", "60", channelId);
    }

    /**
     * Only a non-empty channelId replaces the current one. Then the header is reloaded and the
     * fragment is replaced with one for the new channel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String cId = intent.getStringExtra("channelId");
        if (!TextUtils.isEmpty(cId)) {
            channelId = cId;
            // Cleared so the More menu waits for the new channel instead of acting on the old one
            // still held in channel.
            channelLoaded = false;
            loadChannel();
            // The old fragment is removed before the new one is added, so only one sits in
            // R.id.content.
            if (contentFragment != null) {
                fragmentManager.beginTransaction().remove(contentFragment).commit();
            }
            showIndicatorFragment();
        }
    }
}
