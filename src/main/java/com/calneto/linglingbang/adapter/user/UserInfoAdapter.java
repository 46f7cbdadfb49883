/*
 * Shows a user's profile page as one list: position 0 is a header describing a single User, and
 * every later position is a post card from the list. getItemViewType, getItemLayoutRes and
 * createViewHolderWithViewType all branch on the same viewType, so a header position always gets
 * the profile layout and the UserBaseInfoViewHolder. The header holder fills its widgets from the
 * adapter's user field rather than from its bound item, and its click handlers read that same
 * field when tapped. Follow and unfollow actions depend on the holder's isFriend flag, which
 * bindPost sets from the user and a successful unfollow clears.
 */
package com.calneto.linglingbang.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.community.UserFriendActivity;
import com.calneto.linglingbang.activity.community.UserJoinedCommunityListActivity;
import com.calneto.linglingbang.adapter.postCard.PostListTimeLineViewHolder;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class UserInfoAdapter extends BaseListAdapter<PostCard> {

    /**
     * Shared with every header holder; bindPost skips all rendering while it is null, and
     * doCommunity and doFriend return early on null.
     */
    private User user;

    public UserInfoAdapter(Context context, List<PostCard> list, User user) {
        super(context, list);
        this.user = user;
    }

    /**
     * Only replaces the reference; the header shows the new user once it is bound again, and click
     * handlers read the new value right away.
     */
    public void setUser(User user) {
        this.user = user;
    }

    interface ItemType {
        int TYPE_HEADER = 0;
        int TYPE_POST = 1;
    }

    @Override
    protected BaseViewHolder<PostCard> createViewHolder(View itemView) {
        return null;
    }

    @Override
    protected BaseViewHolder<PostCard> createViewHolderWithViewType(View itemView, int viewType) {
        // Any viewType other than TYPE_POST, including TYPE_HEADER, gets a header holder; post
        // holders receive the whole mData list along with the view.
        return viewType == ItemType.TYPE_POST ? new PostListTimeLineViewHolder(mData, itemView, mContext, ItemType.TYPE_POST) : new UserBaseInfoViewHolder(itemView, mContext);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        // Layouts are chosen with the same test as the holders, so a header holder always inflates
        // the layout whose ids the injector expects.
        return viewType == ItemType.TYPE_POST ? R.layout.user_post_list_item : R.layout.activity_user_info_community;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; for example, positions 1, 2 and 3 all report TYPE_POST.
        return position == 0 ? ItemType.TYPE_HEADER : ItemType.TYPE_POST;
    }

    /**
     * An inner, non-static class, so it can read the adapter's user, mContext and mData directly.
     */
    class UserBaseInfoViewHolder extends BaseViewHolder {
        /**
         * Appended after the grade and region texts; with rank "LV3" the grade view shows "LV3
         * |".
         */
        private static final String SPACE_SEPARATOR = "    |";
        @InjectView(R.id.tv_personal_name)
        TextView tv_personal_name;
        @InjectView(R.id.iv_user_pictuer)
        ImageView iv_user_picture;
        @InjectView(R.id.tv_carType)
        TextView tv_carType;
        @InjectView(R.id.tv_user_grade)
        TextView tv_user_grade;
        @InjectView(R.id.tv_personal_region)
        TextView tv_personal_region;
        @InjectView(R.id.tv_user_integral)
        TextView tv_user_integral;
        @InjectView(R.id.tv_attention_count)
        TextView tv_attention_count;
        @InjectView(R.id.bt_attention)
        protected Button bt_attention;
        @InjectView(R.id.bt_talk)
        protected Button bt_talk;
        @InjectView(R.id.iv_authentication_sign)
        ImageView iv_authentication_sign;
        @InjectView(R.id.tv_friend_count)
        TextView tv_friend_count;
        @InjectView(R.id.tv_inform)
        TextView tv_inform;
        @InjectView(R.id.ll_community_count)
        LinearLayout ll_community_count;
        @InjectView(R.id.ll_friend_count)
        LinearLayout ll_friend_count;
        @InjectView(R.id.fl_back)
        FrameLayout fl_back;

        private static final String SPACE_INDENT = "    ";
        /**
         * Cached follow state: bindPost sets it from user.getIsFriend(), and doAttention uses it
         * to choose between following and unfollowing.
         */
        private boolean isFriend = false;
        @InjectView(R.id.tv_post_title)
        protected TextView tv_post_title;
        @InjectView(R.id.tv_his_post_count)
        protected TextView tv_his_post_count;
        @InjectView(R.id.ll_friend_community)
        LinearLayout ll_friend_community;

        public UserBaseInfoViewHolder(View item, Context mContext) {
            super(item);
        }

        @Override
        public void bindTo(Object item, int position) {
            // The cast item goes to bindPost only for the base class's binding; the header content
            // itself comes from the adapter's user.
            final PostCard postCard = (PostCard) item;

            bindPost(postCard, position);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            // Must run after super.initItemView; until inject runs, every @InjectView field is
            // null.
            ButterKnife.inject(this, itemView);
        }

        public void bindPost(PostCard postCard, int pos) {
            // The base binding runs before any widget is filled, so the rest of the method can
            // overwrite what it sets.
            super.bindTo(postCard, pos);

            // When user is null the widgets are left as they were, whether that is the layout
            // defaults or an earlier bind.
            if (user != null) {

                // Both buttons are enabled on every bind that has a user.
                bt_talk.setEnabled(true);
                bt_attention.setEnabled(true);

                // The photo URL gets the "_120x120" thumbnail suffix before ImageLoader loads it
                // with the avatar options.
                String picThumbnailUrl = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120");
                ImageLoader.getInstance().displayImage(picThumbnailUrl, iv_user_picture, ImageOptions.getAvatarOptions());

                // 用户名
                tv_personal_name.setText(user.getNickname());
                //圈子数
                tv_attention_count.setText(String.valueOf(Math.round(user.getCommunityCount())));
                //等级
                tv_user_grade.setText(user.getRankName() + SPACE_SEPARATOR);
                //积分
                tv_user_integral.setText(SPACE_INDENT + "金币 " + user.getConsumeGoldCoins());

                // 车型
                if (!TextUtils.isEmpty(user.getCarTypeStr())) {
                    // The car-type label is shown only when the text is non-empty; otherwise it is
                    // GONE and takes no space.
                    tv_carType.setVisibility(View.VISIBLE);
                    tv_carType.setText(user.getCarTypeStr());
                } else {
                    tv_carType.setVisibility(View.GONE);
                }

                // 好友数
                tv_friend_count.setText(String.valueOf(Math.round(user.getFriendsCount())));

                //地区
                tv_personal_region.setText(SPACE_INDENT + AppCommonUtil.joinNonEmpty(user.getProvinceStr(), user.getCityStr()) + SPACE_SEPARATOR);

                // Concatenating with "" turns the post count into text.
                tv_his_post_count.setText("" + user.getPostCount());

                // Admin profiles hide the whole friend/community row.
                if (user.isAdmin()) {//当前用户是管理员隐藏他的社区
                    ll_friend_community.setVisibility(View.GONE);
                } else {
                    ll_friend_community.setVisibility(View.VISIBLE);
                }

                // Technician status comes first: a user with both getTechUser() == 1 and
                // getCarOwner() == 1 shows the technician badge, and the badge is hidden only when
                // neither is 1.
                if (user.getTechUser() == 1) {
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageResource(R.drawable.authentication_technician);
                } else if (user.getCarOwner() == 1) {
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageResource(R.drawable.authentication_car_ower);
                } else {
                    iv_authentication_sign.setVisibility(View.GONE);
                }

                // A value of 1 counts as already followed; the button then gets the followed text
                // and the round_bar background.
                if (user != null && user.getIsFriend() == 1) {
                    bt_attention.setText(R.string.fragment_already_attended);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.round_bar);
                    // View.setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        bt_attention.setBackground(drawable);
                    } else {
                        bt_attention.setBackgroundDrawable(drawable);
                    }
                } else {
                    bt_attention.setText(R.string.fragment_attention);
                }


                if (user != null) {
                    // Uses the same getIsFriend() == 1 test as the button text, so the text and
                    // the click behaviour agree after each bind.
                    isFriend = (user.getIsFriend() == 1);
                    // On every bind, the id, nickname and photo are stored through
                    // ChatManager.saveUserInfo.
                    String userNickName = user.getNickname();
                    String userPic = user.getPhoto();
                    //保存到本地
                    ChatManager.getInstance().saveUserInfo(new UserInfoAttribute(user.getUserId(), userNickName, userPic));
                }

                // When nobody is logged in, button visibility and the post title are left
                // unchanged.
                if (User.shareInstance().hasLogin()) {
                    // On your own profile the chat and follow buttons are hidden and the title
                    // reads as your own posts; on any other profile both are shown.
                    if (User.shareInstance().getUserIdStr().equals(user.getUserIdStr())) {
                        bt_talk.setVisibility(View.GONE);
                        bt_attention.setVisibility(View.GONE);
                        tv_post_title.setText(mContext.getResources().getText(R.string.person_my_post));
                    } else {
                        bt_talk.setVisibility(View.VISIBLE);
                        bt_attention.setVisibility(View.VISIBLE);
                        tv_post_title.setText(mContext.getResources().getText(R.string.person_his_post));
                    }
                }
            }
        }

        @OnClick(R.id.bt_talk)
        public void doTalk() {
            MobclickAgent.onEvent(mContext, "69");
            // Starts a chat with the current adapter user's id, nickname and photo.
            PageNavigator.startChatWithUser(mContext, user.getUserIdStr(), user.getNickname(), user.getPhoto());

        }

        @OnClick(R.id.bt_attention)
        public void doAttention() {

            MobclickAgent.onEvent(mContext, "70");
            // Covers three cases: not logged in, no id for the logged-in user, or the profile is
            // the viewer's own.
            if (!User.shareInstance().hasLogin() || User.shareInstance().getUserIdStr() == null ||
                    User.shareInstance().getUserIdStr().equals(user.getUserIdStr())) {

                // The self-follow toast shows only when AppCommonUtil.checkLogin returns true;
                // either way the method returns without following.
                if (AppCommonUtil.checkLogin(mContext)) {
                    MessageToast.showMessage(mContext, "自己不能关注自己哦~");
                }

                return;
            }

            // When not yet following, the add-friend confirmation opens; when following, a confirm
            // dialog calls deleteFriend2 only if the user accepts.
            if (!isFriend) {
                showAttentionDialog();
            } else {
                new MessageDialog(mContext, R.string.dialog_delete_friend_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteFriend2();
                    }
                }).show();
            }

        }

        @OnClick(R.id.ll_community_count)
        public void doCommunity() {
            // Unlike doTalk, this returns quietly if no user is set.
            if (user == null) {
                return;
            }

            MobclickAgent.onEvent(mContext, "71");
            ActivityLauncher.startActivityWithExtra(mContext, UserJoinedCommunityListActivity.class, user.getUserIdStr());
        }

        @OnClick(R.id.ll_friend_count)
        public void doFriend() {
            if (user == null) {
                return;
            }
            // The friend list opens only when checkLogin returns true, passing the profile's id
            // and nickname as the "userId" and "userName" extras.
            if (AppCommonUtil.checkLogin(mContext)) {
                MobclickAgent.onEvent(mContext, "72");
                Intent intent = new Intent(mContext, UserFriendActivity.class);
                intent.putExtra("userId", user.getUserIdStr());
                intent.putExtra("userName", user.getNickname());
                mContext.startActivity(intent);
            }

        }

        private void showAttentionDialog() {
            // Casts mContext to Activity, so the adapter must be built with an Activity context or
            // this throws ClassCastException.
            ConfirmDialogs.showAddFriendConfirm(user.getUserIdStr(), (Activity) mContext);
        }

        private void deleteFriend2() {
            // The delete request goes through setSchedulers and is then subscribed with a
            // ProgressSubscriber tied to mContext.
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService().deleteFriend(user.getUserIdStr()))
                    .subscribe(new ProgressSubscriber<String>(mContext) {
                        @Override
                        public void onSuccess(String result) {
                            onDeleteFriendSuccess(result);
                        }

                        public void onDeleteFriendSuccess(String result) {
                            // Calls the base onSuccess first so ProgressSubscriber's own success
                            // handling still runs before the local updates.
                            super.onSuccess(result);
                            MessageToast.showMessage(mContext, "取消关注成功！");
                            // The bound user is changed too, so a later bindPost keeps the
                            // unfollowed state.
                            user.setIsFriend(0);
                            // Clearing isFriend makes the next tap open the follow dialog; only
                            // the button text changes here, and its background is left as it is.
                            isFriend = false;
                            bt_attention.setText("关注");
                        }
                    });
        }

    }
}
