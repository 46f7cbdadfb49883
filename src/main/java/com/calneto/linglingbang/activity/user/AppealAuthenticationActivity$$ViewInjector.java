/*
 * Binds views from the inflated layout into the fields of AppealAuthenticationActivity. Clicks on
 * the submit, ID-card upload and driving-license upload buttons all go to its single
 * onClickListener, which switches on the view id. inject looks up each id in source through the
 * Finder and casts it to the field's widget type. reset later nulls the fields again. The binding
 * strings passed with each lookup only label the field or method in lookup errors.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class AppealAuthenticationActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.user.AppealAuthenticationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field when the id is missing from
        // the layout, so the layout must contain every id used here.
        target.mIvDrivingLicense = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_driving_license, "field 'mIvDrivingLicense'"), R.id.iv_driving_license, "field 'mIvDrivingLicense'");
        target.mIvIdLicense = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_id_license, "field 'mIvIdLicense'"), R.id.iv_id_license, "field 'mIvIdLicense'");
        // The submit button is both stored in a field and given a click handler, so it is looked
        // up once and reused for both.
        view = (View) finder.findRequiredView(source, R.id.bt_submit, "field 'mBtSubmit' and method 'onClickListener'");
        target.mBtSubmit = (Button) finder.castView(view, R.id.bt_submit, "field 'mBtSubmit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        target.mTvIdTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_id_tips, "field 'mTvIdTips'"), R.id.tv_id_tips, "field 'mTvIdTips'");
        target.mIvIdIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_id_icon, "field 'mIvIdIcon'"), R.id.iv_id_icon, "field 'mIvIdIcon'");
        target.mRlSfdRecognizeStatus = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_sfd_recognize_status, "field 'mRlSfdRecognizeStatus'"), R.id.rl_sfd_recognize_status, "field 'mRlSfdRecognizeStatus'");
        // The two upload buttons have no field and get only a click listener.
        View view2 = (View) finder.findRequiredView(source, R.id.btn_upload_driver_card, "method 'onClickListener'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.btn_upload_id_card, "method 'onClickListener'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
    }

    /**
     * Only the field references are cleared. The click listeners set in inject stay attached to
     * the views.
     */
    @Override
    public void reset(T target) {
        target.mIvDrivingLicense = null;
        target.mIvIdLicense = null;
        target.mBtSubmit = null;
        target.mTvIdTips = null;
        target.mIvIdIcon = null;
        target.mRlSfdRecognizeStatus = null;
    }
}
