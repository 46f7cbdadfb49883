/*
 * Shows a list of users, each row with an avatar, an optional verification badge, a nickname and a
 * cancel button whose visibility depends on the mode given at construction. The base adapter
 * creates a ViewHolder per row from item_appoint_member. The holder injects its views once and
 * fills them on every bind. A cancel click records an analytics event and forwards the row
 * position to the registered OnCancelPointListener, if one is set.
 */
package com.calneto.linglingbang.adapter.club;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AppointMemberListAdapter extends BaseListAdapter<User> {
    private OnCancelPointListener cancelListener;
    /**
     * Only the value 1 shows the cancel button; the two-argument constructor leaves it at 0, which
     * hides the button.
     */
    private int mode;

    public void setCancelListener(OnCancelPointListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public AppointMemberListAdapter(Context context, List<User> list) {
        super(context, list);
    }

    /**
     * @param mode 为1时显示取消指定按钮
     */
    public AppointMemberListAdapter(Context context, List<User> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    protected BaseViewHolder<User> createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_appoint_member;
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_avatar)
        ImageView mIvAvatar;
        @InjectView(R.id.iv_authentication_sign)
        ImageView mIvAuthenticationSign;
        @InjectView(R.id.tv_user_name)
        TextView mTvUserName;
        @InjectView(R.id.btn_cancel_point)
        PressEffectiveButton mBtnCancelPoint;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindTo(Object item, int position) {
            bindUser((User) item, position);
        }

        /**
         * Every view is written on each call, including the hide cases, because a recycled holder
         * still carries the previous user's state. The technician flag takes precedence over the
         * car-owner flag, so a user with both set to 1 gets the technician badge.
         */
        public void bindUser(final User user, final int position) {
            super.bindTo(user, position);
            // 头像
            ImageLoad.UserHeadLoader.loadUserHead(mContext, mIvAvatar, user.getPhoto());
            // 标签（认证信息）
            if (user.getTechUser() == 1) {
                // 技师认证
                mIvAuthenticationSign.setVisibility(View.VISIBLE);
                mIvAuthenticationSign.setImageResource(R.drawable.authentication_technician);
            } else if (user.getCarOwner() == 1) {
                // 车主认证
                mIvAuthenticationSign.setVisibility(View.VISIBLE);
                mIvAuthenticationSign.setImageResource(R.drawable.authentication_car_ower);
            } else {
                mIvAuthenticationSign.setVisibility(View.GONE);
            }
            // 用户昵称
            mTvUserName.setText(user.getNickname());
            // 取消指定按钮
            if (mode == 1) {
                mBtnCancelPoint.setVisibility(View.VISIBLE);
            } else {
                mBtnCancelPoint.setVisibility(View.GONE);
            }
            // The listener is installed even when the button is hidden. Its position is captured
            // at bind time, so the callback reports the index this row had when it was last bound.
            mBtnCancelPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "324");
                    // With no listener registered, a click only records the analytics event.
                    if (cancelListener != null) {
                        cancelListener.onCancelPoint(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the adapter position of the row whose cancel button was pressed.
     */
    public interface OnCancelPointListener {
        void onCancelPoint(int position);
    }
}
