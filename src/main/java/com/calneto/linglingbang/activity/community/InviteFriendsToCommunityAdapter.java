/*
 * Adapts recommended users to rows of the invite screen, each with an avatar, nickname, optional
 * badge, city, car type and a check box. The check box listener, set once per holder, writes the
 * checked state into the item at the holder's adapter position. bindUser reads that state back
 * when the row is bound again, so selections survive scrolling and recycling, and the activity
 * collects them from the same list. Users already in the community get a label instead of a check
 * box and are forced unchecked.
 */
package com.calneto.linglingbang.activity.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.RecommendUser;

import java.util.List;

public class InviteFriendsToCommunityAdapter extends BaseListAdapter<RecommendUser> {

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    public InviteFriendsToCommunityAdapter(Context context, List<RecommendUser> data) {
        super(context, data);
    }

    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes(int type) {
        return R.layout.recommend_friend_item;
    }


    //内部类，项的布局
    class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.iv_head)
        ImageView iv_head;
        @InjectView(R.id.tv_username)
        TextView tv_username;
        @InjectView(R.id.cb_select)
        CheckBox cb_select;
        @InjectView(R.id.tv_is_attend)
        TextView tv_is_attend;
        @InjectView(R.id.iv_authentication_sign)
        ImageView iv_authentication_sign;
        @InjectView(R.id.tv_location)
        TextView tv_location;
        @InjectView(R.id.tv_car_type)
        TextView tv_car_type;

        @Override
        public void bindTo(Object t, int position) {
            bindUser((RecommendUser) t, position);
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            ButterKnife.inject(this, view);
            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 when the holder has no position, hence the
                    // range check before writing to mData.
                    if ( position > -1 && position < mData.size()) {
                        RecommendUser recommendUser = mData.get(position);
                        recommendUser.setChecked(checked);
                    }
                }
            });
        }

        public void bindUser(RecommendUser user, int position) {
            super.bindTo(user, position);

            // getIsAttended() == 1 marks a user already in the community. Both the box and the
            // model are cleared so the activity does not collect that user's id.
            if (user.getIsAttended() == 1) {

                cb_select.setVisibility(View.GONE);
                tv_is_attend.setVisibility(View.VISIBLE);

                cb_select.setChecked(false);
                user.setChecked(false);
            } else {

                // Both views' visibility is set on every bind because a recycled holder may still
                // show the state of an attended user.
                cb_select.setVisibility(View.VISIBLE);
                tv_is_attend.setVisibility(View.GONE);

                cb_select.setChecked(user.isChecked());
            }
            String url = AppCommonUtil.appendThumbnailSuffix(user.getPhoto(), "_120x120");
            new ImageLoad(mContext, iv_head, url , ImageLoad.LoadMode.URL)
                    .setPlaceholder(R.drawable.user_head_default_130x130)
                    .setError(R.drawable.user_head_default_130x130)
                    .setTransform(true)
                    .load();

            tv_username.setText(user.getNickname());
            // The technician badge takes precedence: a user with both getTechUser() and
            // getCarOwner() equal to 1 gets the technician badge, and a user with neither gets no
            // badge.
            if (user.getTechUser() == 1) {
                iv_authentication_sign.setVisibility(View.VISIBLE);
                iv_authentication_sign.setImageDrawable(mContext.getResources().getDrawable(R.drawable.authentication_technician));
            } else if (user.getCarOwner() == 1) {
                iv_authentication_sign.setVisibility(View.VISIBLE);
                iv_authentication_sign.setImageDrawable(mContext.getResources().getDrawable(R.drawable.authentication_car_ower));
            } else {
                iv_authentication_sign.setVisibility(View.GONE);
            }
            tv_location.setText(user.getCityStr());

            if (!TextUtils.isEmpty(user.getCarTypeStr())) {
                tv_car_type.setText(user.getCarTypeStr());
            } else {
                // Setting an empty string clears any text left from a previously bound user.
                tv_car_type.setText("");
            }


        }

    }
}
