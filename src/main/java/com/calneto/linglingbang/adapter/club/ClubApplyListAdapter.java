/*
 * Shows a list of users who applied to join a club, one row each with avatar, nickname, car type,
 * location, an optional remark, and pass and refuse buttons. BaseListAdapter inflates
 * item_club_apply_join for every row and wraps it in ViewHolder, and bindTo fills the row from an
 * ApplyJoinClubUser. A tap on either button records an analytics event, then hands the row
 * position and the decision to the one ApplyDecisionListener given through setListener, which all
 * rows share.
 */
package com.calneto.linglingbang.adapter.club;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.club.ApplyJoinClubUser;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ClubApplyListAdapter extends BaseListAdapter<ApplyJoinClubUser> {

    /**
     * Read when a button is tapped, not when the row is bound, so a listener set after binding
     * still gets the taps; while it is null, taps only record the analytics event.
     */
    private ApplyDecisionListener listener;

    public void setListener(ApplyDecisionListener listener) {
        this.listener = listener;
    }

    public ClubApplyListAdapter(Context mContext, List<ApplyJoinClubUser> mData) {
        super(mContext, mData);
    }

    @Override
    protected BaseViewHolder<ApplyJoinClubUser> createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Every row uses the same layout, whatever its position.
     */
    @Override
    protected int getItemLayoutRes(int position) {
        return R.layout.item_club_apply_join;
    }

    public class ViewHolder extends BaseViewHolder<ApplyJoinClubUser> {

        @InjectView(R.id.iv_header)
        ImageView mIvHeader;                //用户头像

        @InjectView(R.id.tv_user_nick_name)
        TextView mTvUserNickName;           //用户昵称

        @InjectView(R.id.tv_car_type_name)
        TextView mTvCarTypeName;            //车型名称

        @InjectView(R.id.tv_address)
        TextView mTvAddress;                //用户地址显示

        @InjectView(R.id.tv_remark)
        TextView mTvRemark;                 //申请备注

        @InjectView(R.id.btn_pass)
        PressEffectiveButton mBtnPass;      //通过按钮

        @InjectView(R.id.btn_refuse)
        PressEffectiveButton mBtnRefuse;    //拒绝按钮

        @InjectView(R.id.ll_remark)
        LinearLayout mLlRemark;             //包含申请备注的布局

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            // Must run before any bind, since bindUser writes through the injected fields; a
            // missing id in the layout makes this call fail.
            ButterKnife.inject(this, view);
        }

        @Override
        public void bindTo(ApplyJoinClubUser object, int position) {
            bindUser(object, position);
        }

        /**
         * The click listeners are replaced on every bind, so a recycled row reports the position
         * it was last bound with.
         */
        public void bindUser(final ApplyJoinClubUser applyJoinClubUser, final int position) {
            super.bindTo(applyJoinClubUser, position);
            ImageLoad.UserHeadLoader.loadUserHead(ClubApplyListAdapter.this.mContext, mIvHeader,
                    applyJoinClubUser.getPhoto());
            mTvUserNickName.setText(applyJoinClubUser.getNickName());
            mTvCarTypeName.setText(applyJoinClubUser.getIdentificationCarType());
            mTvAddress.setText(AppCommonUtil.joinWithSeparator(applyJoinClubUser.getProvince(),
                    applyJoinClubUser.getCity(), ""));
            // A null or empty remark hides the whole remark block; otherwise the remark is
            // formatted into the club_apply_remark string resource and the block is shown.
            if (!TextUtils.isEmpty(applyJoinClubUser.getRemark())) {
                mLlRemark.setVisibility(View.VISIBLE);
                mTvRemark.setText(ClubApplyListAdapter.this.mContext.getString(R.string.club_apply_remark,
                        applyJoinClubUser.getRemark()));
            } else {
                mLlRemark.setVisibility(View.GONE);
            }

            mBtnPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is sent whether or not a listener is set.
                    MobclickAgent.onEvent(ClubApplyListAdapter.this.mContext, "320");
                    if (listener != null) {
                        // position is the value captured at bind time, and true means pass.
                        listener.onApplyResult(position, true);
                    }
                }
            });

            mBtnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ClubApplyListAdapter.this.mContext, "321");
                    if (listener != null) {
                        listener.onApplyResult(position, false);
                    }
                }
            });
        }
    }

    /**
     * Gets the row position and true for pass or false for refuse; finding the applicant at that
     * position is left to the receiver.
     */
    public interface ApplyDecisionListener {
        void onApplyResult(int position, boolean pass);
    }
}
