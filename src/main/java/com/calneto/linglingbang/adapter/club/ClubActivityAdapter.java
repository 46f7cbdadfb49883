/*
 * Fills rows of a club activity list from ChannelActivityModel items and gives moderators a pop-up
 * with a delete action. The base adapter builds a ViewHolder per row from item_club_activity.
 * bindModel then sets the avatar, names, cover, support badge, formatted times, applicant count,
 * address and status label. Tapping the operation area opens a PopupWindow below or above it and
 * dims the host window. A delete tap closes the pop-up and passes the row position to the
 * adapter's OnActivityOperationListener, which also receives avatar taps with the poster's id and
 * technician flag.
 */
package com.calneto.linglingbang.adapter.club;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.club.ChannelActivityModel;
import com.easemob.util.DensityUtil;

import java.util.List;

public class ClubActivityAdapter extends BaseListAdapter<ChannelActivityModel> {
    /**
     * Shared by all holders; when it is null, header and delete taps do nothing.
     */
    private OnActivityOperationListener listener;

    public void setListener(OnActivityOperationListener listener) {
        this.listener = listener;
    }

    public interface OnActivityOperationListener {
        /**
         * Receives the position captured when the row was last bound, after the pop-up has already
         * been dismissed.
         */
        void onOperation(int position);
        /**
         * 头像点击
         *
         * @param uid      用户的id
         * @param techUser 1是技师
         */
        void onHeaderClick(String uid, int techUser);
    }

    public ClubActivityAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_club_activity;
    }

    /**
     * The single path from a holder's delete action to the listener, guarding against no listener
     * being set.
     */
    private void dispatchOperation(int position) {
        if (listener != null) {
            listener.onOperation(position);
        }
    }

    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_operation)
        ImageView iv_operation;
        @InjectView(R.id.rl_moderator_operation)
        RelativeLayout rl_moderator_operation;
        @InjectView(R.id.iv_header)
        ImageView mIvHeader;
        @InjectView(R.id.tv_user_name)
        TextView mTvUserName;

        @InjectView(R.id.tv_activity_name)
        TextView mTvActivityName;
        @InjectView(R.id.iv_activity_cover)
        ImageView mIvActivityCover;
        @InjectView(R.id.iv_support)
        ImageView mIvSupport;
        @InjectView(R.id.tv_activity_time)
        TextView mTvActivityTime;
        @InjectView(R.id.tv_apply_count)
        TextView mTvApplyCount;
        @InjectView(R.id.tv_apply_time)
        TextView mTvApplyTime;
        @InjectView(R.id.ll_activity_address)
        LinearLayout mLlActivityAddress;
        @InjectView(R.id.tv_activity_address)
        TextView mTvActivityAddress;
        @InjectView(R.id.btn_activity_status)
        PressEffectiveButton mBtnActivityStatus;
        /**
         * Holds the pop-up currently shown for this row. A new window is created on every open,
         * and the field is cleared on dismiss.
         */
        private PopupWindow popupWindow;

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
            bindModel((ChannelActivityModel) item, position);
        }

        /**
         * Every view is written on each bind, including the hide and empty cases, because
         * otherwise a recycled holder would still show the previous activity.
         */
        public void bindModel(final ChannelActivityModel model, final int position) {
            super.bindTo(model, position);
            //用户角色为1或3时显示操作按钮
            if (model.getUserRoleId() == 1 || model.getUserRoleId() == 3) {
                iv_operation.setVisibility(View.VISIBLE);
            } else {
                iv_operation.setVisibility(View.GONE);
            }
            // The tap target is the surrounding layout, and the handler uses the position from
            // this bind.
            rl_moderator_operation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOperationPopup(position);
                }
            });
            // The default head image is used both while loading and when the URL fails.
            new ImageLoad(mContext, mIvHeader, model.getContactUserPhoto(), ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.user_head_default_130x130)
                    .setError(R.drawable.user_head_default_130x130)
                    .setTransform(true)
                    .load();
            mIvHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick(model.getUserIdStr(), model.getTechUser());
                    }
                }
            });
            mTvUserName.setText(model.getContactUserNickName());
            mTvActivityName.setText(model.getTitle());
            // The cover uses the same fallback scheme: one default image while loading and on
            // failure.
            Glide.with(mContext).load(model.getCoverImg())
                    .placeholder(R.drawable.ic_default_activity_cover_200x200)
                    .error(R.drawable.ic_default_activity_cover_200x200)
                    .into(mIvActivityCover);
            if (model.getOperationSupport() == 1) {
                mIvSupport.setVisibility(View.VISIBLE);
            } else {
                mIvSupport.setVisibility(View.GONE);
            }

            // Start and end times share a month-day format without the year, for example "03.05
            // 19:00 - 03.05 22:00". The apply deadline below includes the year and gets the suffix
            // 前.
            String startTime = AppCommonUtil.formatDate(model.getActivityStartTime(), "MM.dd HH:mm");
            String endTime = AppCommonUtil.formatDate(model.getActivityEndTime(), "MM.dd HH:mm");
            mTvActivityTime.setText(startTime + " - " + endTime);
            // The string resource takes two arguments in order: applicants so far, then the people
            // limit.
            mTvApplyCount.setText(mContext.getResources().getString(R.string.club_activity_person_count, model.getAppliedPeopleNum(), model.getPeopleNum()));
            mTvApplyTime.setText(AppCommonUtil.formatDate(model.getApplyEndTime(), "yyyy.MM.dd HH:mm") + "前");

            if (!TextUtils.isEmpty(model.getMeetingAddress())) {
                mLlActivityAddress.setVisibility(View.VISIBLE);
                mTvActivityAddress.setText(model.getMeetingAddress());
            } else {
                // INVISIBLE rather than GONE keeps the address row's space, so the row layout does
                // not shift when there is no address.
                mLlActivityAddress.setVisibility(View.INVISIBLE);
            }

            // Status codes 1 to 5 map to the commented labels. Any other value leaves the button
            // text empty, which also clears a label left by a previous bind.
            String buttonText = "";
            switch (model.getActivityStatus()) {
                case 1: // 可报名
                    buttonText = mContext.getString(R.string.club_activity_state_sign);
                    break;
                case 2: // 报名满
                    buttonText = mContext.getString(R.string.club_activity_state_full);
                    break;
                case 3: // 报名截止
                    buttonText = mContext.getString(R.string.club_activity_state_sign_close);
                    break;
                case 4: // 进行中
                    buttonText = mContext.getString(R.string.club_activity_state_going);
                    break;
                case 5: // 已结束
                    buttonText = mContext.getString(R.string.club_activity_state_end);
                    break;
            }
            mBtnActivityStatus.setText(buttonText);
        }

        /**
         * Requires mContext to be an Activity, because both the window dimming and the
         * screen-height check cast it. The operation icon switches to its down state until the
         * pop-up is dismissed.
         */
        private void showOperationPopup(final int position) {
            iv_operation.setImageResource(R.drawable.down_operation_icon);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_activity_operation, null);
            // Measuring with UNSPECIFIED before showing gives the content's natural height, which
            // the position check below needs before the window is laid out.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(DensityUtil.dip2px(mContext, 100));
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                    .getAttributes();
            // An alpha of 0.7 on the host window dims the activity behind the pop-up; the dismiss
            // listener restores it to 1.0.
            params.alpha = 0.7f;
            LinearLayout ll_all = (LinearLayout) contentView.findViewById(R.id.ll_all);
            LinearLayout ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
            ((Activity) mContext).getWindow().setAttributes(params);
            int location[] = new int[2];
            rl_moderator_operation.getLocationOnScreen(location);
            //弹窗的位置判断
            if (DeviceUtils.getScreenHeight((Activity) mContext) - location[1] < (popupWindow.getContentView().getMeasuredHeight() + rl_moderator_operation.getHeight())) {
                // This branch is taken when the space from the anchor's top to the screen bottom
                // is less than the pop-up height plus the anchor height. Example: with a screen of
                // 1920, anchor top 1700, content 200 and anchor 60, 1920 - 1700 = 220 < 260. The
                // pop-up is then drawn with the upward background at y = 1700 - 200 = 1500, so it
                // ends at the anchor's top.
                ll_all.setBackgroundResource(R.drawable.pop_apply_up_bg);
                popupWindow.showAtLocation(rl_moderator_operation, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getContentView().getMeasuredHeight());
            } else {
                // Otherwise the pop-up opens just under the anchor, at its top plus its height,
                // and keeps the layout's default background.
                popupWindow.showAtLocation(rl_moderator_operation, Gravity.NO_GRAVITY, location[0], location[1] + rl_moderator_operation.getHeight());
            }
            ll_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 删除操作
                    popupWindow.dismiss();
                    // Dismissing first runs the dismiss listener, which restores the window alpha
                    // and the icon, before the position is handed on.
                    dispatchOperation(position);
                }
            });

            //弹窗关闭时的处理
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = ((Activity) mContext).getWindow()
                            .getAttributes();
                    params.alpha = 1.0f;
                    ((Activity) mContext).getWindow().setAttributes(params);
                    // Clearing the reference lets the holder drop the closed window; the next tap
                    // builds a fresh one.
                    popupWindow = null;
                    iv_operation.setImageResource(R.drawable.up_operation_icon);
                }
            });
        }
    }
}
