/*
 * Club management menu, opened from the detail screen for a result with a serialized IntentExtra.
 * initialize unpacks the id, name, unread count, role and favicon URL, shows the member-apply red
 * point when the unread count is above 0, and shows the vice-chairman item only for role 1. Each
 * item opens another screen and passes it the club id. The unread count flows back: the apply list
 * returns a new count in onActivityResult, and onBack returns it to the detail screen with
 * RESULT_OK.
 */
package com.calneto.linglingbang.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.club.activity.PublishCarClubActivityActivity;
import com.calneto.linglingbang.app.widget.item.MyInfoItem;
import com.calneto.linglingbang.model.channel.Channel;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class CarClubManageActivity extends BaseActivity {

    @InjectView(R.id.item_member_apply)
    MyInfoItem mItemMemberApply;
    @InjectView(R.id.item_appoint_vice_chairman)
    MyInfoItem mItemAppointViceChairman;

    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_ROLE_ID = "roleId";
    public static final String EXTRA_UNREAD_COUNT = "unReadCount";


    private Long channelId;
    private int unReadMsgCount;
    private int userRoleId;
    private String headerUrl;
    private String channelName;

    private IntentExtra intentExtra;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_club_manage);

    }

    @Override
    protected void initialize() {
        setMiddleTitle(getString(R.string.club_manage));

        // A null extra goes to onIntentExtraError, and all fields keep their defaults.
        intentExtra = (IntentExtra) getIntentExtra(null);
        if (intentExtra == null) {
            onIntentExtraError();
        } else {
            channelId = intentExtra.getChannelId();
            unReadMsgCount = intentExtra.getUnReadMsgCount();
            userRoleId = intentExtra.getUserRoleId();
            headerUrl = intentExtra.getHeaderUrl();
            channelName = intentExtra.getChannelName();
            if (unReadMsgCount > 0) {
                mItemMemberApply.setRedPointVisible(true);
            } else {
                mItemMemberApply.setRedPointVisible(false);
            }
            // The item is only ever made visible here, so for other roles the layout's default
            // visibility applies.
            if (userRoleId == 1) {
                mItemAppointViceChairman.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.item_data_edit)
    protected void onClickDataEdit(View view) {
        MobclickAgent.onEvent(this, "312");
        ClubInfoEditActivity.start(this,headerUrl,channelName, channelId);
    }

    @OnClick(R.id.item_add_activity)
    protected void onClickAddActivity(View view) {
        MobclickAgent.onEvent(this, "313");
        ActivityLauncher.startActivityWithExtra(this, PublishCarClubActivityActivity.class,channelId);
    }

    @OnClick(R.id.item_member_apply)
    protected void onClickMemberApply(View view) {
        MobclickAgent.onEvent(this, "314");
        // CarClubDetailActivity.REQUEST_CODE_MANAGE is reused as the request code here, and
        // onActivityResult below checks for it.
        ActivityLauncher.startActivityForResultWithExtra(this, ClubApplyListActivity.class,  CarClubDetailActivity.REQUEST_CODE_MANAGE, channelId);
    }

    @OnClick(R.id.item_appoint_vice_chairman)
    protected void onClickAppoint(View view) {
        MobclickAgent.onEvent(this, "315");
        ActivityLauncher.startActivityWithExtra(this, AppointViceChairmanActivity.class, channelId );
    }

    /**
     * Always returns RESULT_OK with the current count, even if nothing changed. For example, a
     * count of 3 cleared to 0 by the apply list returns 0, and the detail screen hides its point.
     */
    @Override
    protected void onBack() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_UNREAD_COUNT, unReadMsgCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Serializable so that createExtrasBundle can carry it in the intent; its five values are
     * copied from the Channel.
     */
    public static class IntentExtra implements Serializable {
        private  Long mChannelId;
        private  String mChannelName;
        private  int mUnReadMsgCount;
        private  int mUserRoleId;
        private  String mHeaderUrl;

        public IntentExtra(Long mChannelId, String mChannelName,int mUnReadMsgCount,int mUserRoleId, String mHeaderUrl) {
            this.mChannelId = mChannelId;
            this.mChannelName = mChannelName;
            this.mUnReadMsgCount = mUnReadMsgCount;
            this.mUserRoleId = mUserRoleId;
            this.mHeaderUrl = mHeaderUrl;
        }

        public Long getChannelId() {
            return mChannelId;
        }

        public void setChannelId(Long mChannelId) {
            this.mChannelId = mChannelId;
        }

        public String getChannelName() {
            return mChannelName;
        }

        public void setChannelName(String mChannelName) {
            this.mChannelName = mChannelName;
        }

        public int getUnReadMsgCount() {
            return mUnReadMsgCount;
        }

        public void setUnReadMsgCount(int mUnReadMsgCount) {
            this.mUnReadMsgCount = mUnReadMsgCount;
        }

        public int getUserRoleId() {
            return mUserRoleId;
        }

        public void setUserRoleId(int mUserRoleId) {
            this.mUserRoleId = mUserRoleId;
        }

        public String getHeaderUrl() {
            return mHeaderUrl;
        }

        public void setHeaderUrl(String mHeaderUrl) {
            this.mHeaderUrl = mHeaderUrl;
        }
    }

    /**
     * The catch covers Long.valueOf failing on the channel id; in that case the stack trace is
     * printed and no screen opens.
     */
    public static void startCarClubManage(Activity context, Channel channel, int requestCode) {
        try {
            Intent myIntent = new Intent(context, CarClubManageActivity.class);
            Bundle extra = ActivityLauncher.createExtrasBundle(new IntentExtra(Long.valueOf(channel.getChannelId()),channel.getChannelName(),channel.getUnReadMsgCount(),channel.getUserRoleId(),channel.getChannelFavicon()));
            myIntent.putExtras(extra);
            context.startActivityForResult(myIntent, requestCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 成员申请列表页面返回更新用户未读消息数
            if (requestCode == CarClubDetailActivity.REQUEST_CODE_MANAGE) {
                // A missing extra counts as 0. The point is only hidden here, never shown again,
                // and onBack passes the new count on.
                unReadMsgCount = data.getIntExtra(CarClubManageActivity.EXTRA_UNREAD_COUNT, 0);

                if (unReadMsgCount == 0) {
                    mItemMemberApply.setRedPointVisible(false);
                }
            }
        }

    }

}
