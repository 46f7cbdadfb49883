/*
 * Shows the members of one channel as a paged list. start checks login and the channel, then
 * passes the channel id, the list type and the chief's user id as extras. initialize reads those
 * extras back, picks the title and replaces nulls with empty strings. getListDataFormNet requests
 * each page for that channel id. The inner adapter binds each User row: it shows the avatar,
 * location, car type and rank, marks the viewer's own row, and shows role and certification
 * badges. The follow button either opens a follow confirmation or confirms an unfollow, which on
 * success updates the row locally.
 */
package com.calneto.linglingbang.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

public class CommunityMemberActivity extends BaseRecyclerViewRefreshActivity<User> {
    /**
     * 社区人员
     */
    public static final int TYPE_COMMUNITY = 1;
    /**
     * 成员
     */
    public static final int TYPE_CLUB = 2;


    private int memberType;          //类别
    private String channelId;        //社区id
    private String chiefUserId;      //社区团长id


    @Override
    protected void initialize() {
        super.initialize();
        // Any value other than TYPE_CLUB is treated as the community mode, both for the title and
        // in bindTo.
        memberType = getIntent().getIntExtra("type", TYPE_COMMUNITY);
        if (memberType == TYPE_CLUB) {
            setMiddleTitle(getString(R.string.club_members));
        } else {
            setMiddleTitle(getString(R.string.community_members));
        }

        channelId = getIntent().getStringExtra("channelId");
        // Missing extras become empty strings, so the fields are never null when bindTo compares
        // user ids against chiefUserId.
        if (channelId == null) channelId = "";
        chiefUserId = getIntent().getStringExtra("chiefUserId");
        if (chiefUserId == null) chiefUserId = "";
    }


    @Override
    public RecyclerView.Adapter createAdapter(final List<User> list) {
        CommunityMemberAdapter adapter = new CommunityMemberAdapter(getContext(), list);
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int currentoffset, int pagesize) {
        // The same channel id is sent for every page; only offset and page size change.
        return service.getAttendedUsers(channelId, currentoffset, pagesize);
    }

    /**
     * The adapter is an inner class so that bindTo can read the activity's memberType and
     * chiefUserId.
     */
    class CommunityMemberAdapter extends BaseListAdapter<User> {

        public CommunityMemberAdapter(Context context, List<User> datalist) {
            super(context, datalist);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.circle_member_item;
        }

        @Override
        protected BaseViewHolder<User> createViewHolder(View view) {
            return new CommunityMemberViewHolder(view);
        }

        /**
         * 圈友
         */
        class CommunityMemberViewHolder extends BaseViewHolder<User> {

            @InjectView(R.id.iv_icon)
            ImageView iv_icon;

            @InjectView(R.id.tv_name)
            TextView tv_name;

            @InjectView(R.id.tv_province)
            TextView tv_province;

            @InjectView(R.id.bt_forbid_talk)
            Button bt_forbid_talk;

            @InjectView(R.id.bt_add_attention)
            Button bt_add_attention;

            @InjectView(R.id.iv_authentication_sign)
            ImageView iv_authentication_sign;

            @InjectView(R.id.tv_myself)
            TextView tv_myself;

            @InjectView(R.id.iv_moderator_icon)
            ImageView iv_moderator_icon;

            @InjectView(R.id.tv_lv)
            TextView tv_lv;

            @InjectView(R.id.tv_carType)
            TextView tv_carType;


            public CommunityMemberViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // Binding has to happen before the listeners below are attached, because they use
                // bt_add_attention and iv_icon.
                ButterKnife.inject(this, itemView);

                bt_add_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user is looked up by the position at click time rather than a value
                        // stored at bind time, so a recycled holder acts on the row it currently
                        // shows.
                        User item = getData().get(getAdapterPosition());
                        MobclickAgent.onEvent(CommunityMemberActivity.this.getContext(), "53");
                        // An isFriend value of 1 means the user is already followed, so the tap
                        // asks to unfollow. Any other value opens the follow confirmation.
                        if (item.getIsFriend() == 1) {
                            confirmUnfollow(item);
                        } else {
                            showProfile(item);
                        }
                    }
                });

                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User item = getData().get(getAdapterPosition());
                        // The tech-user flag is passed along so the navigator can choose between a
                        // user page and a technician page.
                        PageNavigator.openUserOrTechnicianInfo(mContext, item.getUserIdStr(), item.getTechUser());
                    }
                });
            }

            @Override
            public void bindTo(User data, int position) {
                super.bindTo(data, position);
                User users = data;
                // Requests the 120x120 thumbnail variant of the photo URL; the default head image
                // covers both loading and failure.
                String url = AppCommonUtil.appendThumbnailSuffix(users.getPhoto(), "_120x120");
                new ImageLoad(CommunityMemberActivity.this.getContext(), iv_icon, url, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_130x130)
                        .setError(R.drawable.user_head_default_130x130)
                        .setTransform(true)
                        .load();

                if (users.getNickname() != null) {
                    tv_name.setText(users.getNickname());
                }
                // Province and city are joined into one label by joinNonEmpty.
                tv_province.setText(AppCommonUtil.joinNonEmpty(users.getProvinceStr(), users.getCityStr()));

                // Empty values are cleared explicitly so a recycled row does not keep the car type
                // or rank of a previous user.
                if (!TextUtils.isEmpty(users.getCarTypeStr())) {
                    tv_carType.setText(users.getCarTypeStr());
                } else {
                    tv_carType.setText("");
                }

                if (!TextUtils.isEmpty(users.getRankName())) {
                    tv_lv.setText(users.getRankName());
                } else {
                    tv_lv.setText("");
                }

                // The viewer's own row swaps the follow button for the "myself" label. When
                // shareInstance is null, every row is handled as another user's.
                if (User.shareInstance() != null && User.shareInstance().getUserIdStr().equals(users.getUserIdStr())) {
                    bt_add_attention.setVisibility(View.GONE);
                    tv_myself.setVisibility(View.VISIBLE);
                } else {
                    tv_myself.setVisibility(View.GONE);
                    bt_add_attention.setVisibility(View.VISIBLE);
                    // The button label follows isFriend, and unfollow resets it by setting
                    // isFriend to 0 and redrawing.
                    if (users.getIsFriend() == 1) {
                        bt_add_attention.setText("\u5df2\u5173\u6ce8");
                    } else {
                        bt_add_attention.setText("\u5173\u6ce8");
                    }
                }

                // Community lists badge only the user whose id equals chiefUserId. Club lists show
                // the president icon for role 1, the vice-president icon for role 3 and no badge
                // for any other role.
                if (memberType == TYPE_COMMUNITY) {
                    if (chiefUserId != null && users.getUserIdStr().equals(chiefUserId)) {
                        iv_moderator_icon.setVisibility(View.VISIBLE);
                        iv_moderator_icon.setImageResource(R.drawable.community_moderator_icon);
                    } else {
                        iv_moderator_icon.setVisibility(View.GONE);
                    }
                } else {
                    if (users.getChannelRoleId() == 1) {       //会长
                        iv_moderator_icon.setVisibility(View.VISIBLE);
                        iv_moderator_icon.setImageResource(R.drawable.ic_club_president);
                    } else if (users.getChannelRoleId() == 3) {
                        iv_moderator_icon.setVisibility(View.VISIBLE);
                        iv_moderator_icon.setImageResource(R.drawable.ic_club_vice_president);
                    } else {
                        iv_moderator_icon.setVisibility(View.GONE);
                    }
                }

                // The technician mark wins when a user is both a technician and a car owner. A
                // user who is neither gets no mark.
                if (users.getTechUser() == 1) {     //是否认证为技师
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageDrawable(CommunityMemberActivity.this.getContext().getResources().getDrawable(R.drawable.authentication_technician));
                } else if (users.getCarOwner() == 1) {   //是否认证为车主
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageDrawable(CommunityMemberActivity.this.getContext().getResources().getDrawable(R.drawable.authentication_car_ower));
                } else {
                    iv_authentication_sign.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 关注
         */
        private void showProfile(User item) {
            // mContext is cast to Activity, so this adapter must be built with an Activity
            // context, as createAdapter does through getContext().
            ConfirmDialogs.showAddFriendConfirm(item.getUserIdStr(), (Activity) mContext);
        }

        /**
         * 确认取消关注
         */
        private void confirmUnfollow(final User item) {
            // The unfollow request is sent only from the dialog's click listener, never directly
            // from the button.
            new MessageDialog(mContext, R.string.dialog_delete_friend_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unfollow(item);
                }
            }).show();
        }

        /**
         * 取消关注
         */
        private void unfollow(final User item) {
            // The delete-friend request runs on the schedulers from setSchedulers. On success,
            // isFriend is set to 0 on the same User object the list holds, and the whole list is
            // redrawn, so the button text changes without another fetch.
            L00bangRequestManager2.getServiceInstance()
                    .deleteFriend(item.getUserIdStr())
                    .compose(L00bangRequestManager2.setSchedulers())
                    .subscribe(new ProgressSubscriber<String>(mContext) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            MessageToast.showMessage(mContext, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f\uff01");
                            item.setIsFriend(0);
                            notifyDataSetChanged();
                        }
                    });
        }

    }

    /**
     * Returns without doing anything when the user is not logged in or the channel is null; the
     * login check runs first.
     */
    public static void start(Context context, Channel channel, int type) {
        if (!AppCommonUtil.checkLogin(context)) {
            return;
        }
        if (channel == null) {
            return;
        }

        Intent intent = new Intent(context, CommunityMemberActivity.class);
        intent.putExtra("channelId", channel.getChannelId());
        intent.putExtra("type", type);
        // The chief id is only added when the channel has a chief with a non-null id; otherwise
        // initialize falls back to an empty string.
        if (channel.getChief() != null) {
            String chiefUserId = channel.getChief().getUserIdStr();
            if (chiefUserId != null) {
                intent.putExtra("chiefUserId", chiefUserId);
            }
        }
        context.startActivity(intent);
    }
}
