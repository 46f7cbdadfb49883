/*
 * Fills in the eight view fields of a ClubApplyListAdapter.ViewHolder from its item layout, and
 * clears them again. ButterKnife.inject(this, view) in the holder's initItemView reaches inject
 * with the item view as source. Each lookup passes the layout id and a description naming the
 * field, so any error ButterKnife raises says which field failed. Each assignment here writes a
 * field the holder declares with @InjectView.
 */
package com.calneto.linglingbang.adapter.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;

/**
 * The type parameter lets the same injector serve any subclass that inherits these fields.
 */
public class ClubApplyListAdapter$ViewHolder$$ViewInjector<T extends ClubApplyListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is not in the source,
        // and castView fails when the view found is not of the field's type, such as a plain
        // TextView where a PressEffectiveButton is expected.
        target.mIvHeader = finder.castView((View) finder.findRequiredView(source, R.id.iv_header, "field 'mIvHeader'"), R.id.iv_header, "field 'mIvHeader'");
        target.mTvUserNickName = finder.castView((View) finder.findRequiredView(source, R.id.tv_user_nick_name, "field 'mTvUserNickName'"), R.id.tv_user_nick_name, "field 'mTvUserNickName'");
        target.mTvCarTypeName = finder.castView((View) finder.findRequiredView(source, R.id.tv_car_type_name, "field 'mTvCarTypeName'"), R.id.tv_car_type_name, "field 'mTvCarTypeName'");
        target.mTvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        target.mTvRemark = finder.castView((View) finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'"), R.id.tv_remark, "field 'mTvRemark'");
        target.mBtnPass = finder.castView((View) finder.findRequiredView(source, R.id.btn_pass, "field 'mBtnPass'"), R.id.btn_pass, "field 'mBtnPass'");
        target.mBtnRefuse = finder.castView((View) finder.findRequiredView(source, R.id.btn_refuse, "field 'mBtnRefuse'"), R.id.btn_refuse, "field 'mBtnRefuse'");
        target.mLlRemark = finder.castView((View) finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'"), R.id.ll_remark, "field 'mLlRemark'");
    }

    /**
     * Sets all eight fields back to null so the holder drops its old views; inject must run again
     * before bindUser uses them.
     */
    @Override
    public void reset(T target) {
        target.mIvHeader = null;
        target.mTvUserNickName = null;
        target.mTvCarTypeName = null;
        target.mTvAddress = null;
        target.mTvRemark = null;
        target.mBtnPass = null;
        target.mBtnRefuse = null;
        target.mLlRemark = null;
    }
}
