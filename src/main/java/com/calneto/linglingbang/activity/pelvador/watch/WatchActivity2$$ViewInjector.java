/*
 * Binds the seven view fields of WatchActivity2 to views from its layout through ButterKnife.
 * inject looks up each view by its resource id, casts it to the field's declared type and stores
 * it on the target. reset sets the same fields back to null. The description string given with
 * each id names the field in the error ButterKnife reports when that view is missing or has the
 * wrong type.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.pelvador.util.ExtendTextView;
import com.calneto.linglingbang.app.widget.textview.NumberIncreaseTextView;

public class WatchActivity2$$ViewInjector<T extends WatchActivity2> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so the layout must contain all seven ids. If one is
     * missing, injection fails at that line and the fields after it are left unset.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mFlDetail = finder.castView((View) finder.findRequiredView(source, R.id.fl_detail, "field 'mFlDetail'"), R.id.fl_detail, "field 'mFlDetail'");
        target.tv_notice = finder.castView((View) finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'"), R.id.tv_notice, "field 'tv_notice'");
        target.mTvLiveTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_live_title, "field 'mTvLiveTitle'"), R.id.tv_live_title, "field 'mTvLiveTitle'");
        target.mBtnUserName = finder.castView((View) finder.findRequiredView(source, R.id.btn_user_name, "field 'mBtnUserName'"), R.id.btn_user_name, "field 'mBtnUserName'");
        target.mIvHeader = finder.castView((View) finder.findRequiredView(source, R.id.iv_header, "field 'mIvHeader'"), R.id.iv_header, "field 'mIvHeader'");
        target.mTvCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'"), R.id.tv_count, "field 'mTvCount'");
        target.mLlTitleLine = finder.castView((View) finder.findRequiredView(source, R.id.ll_title_line, "field 'mLlTitleLine'"), R.id.ll_title_line, "field 'mLlTitleLine'");
    }

    /**
     * Clears exactly the fields that inject sets, so the activity stops holding its views after
     * unbinding.
     */
    @Override public void reset(T target) {
        target.mFlDetail = null;
        target.tv_notice = null;
        target.mTvLiveTitle = null;
        target.mBtnUserName = null;
        target.mIvHeader = null;
        target.mTvCount = null;
        target.mLlTitleLine = null;
    }
}
