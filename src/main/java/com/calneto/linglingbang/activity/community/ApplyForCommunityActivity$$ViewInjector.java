/*
 * Binds the views of ApplyForCommunityActivity's layout to the activity's fields and connects five
 * of them to click methods on the activity. inject looks up each id in source through the
 * ButterKnife finder, casts the view to the field's type and assigns it. For clickable rows it
 * also attaches a DebouncingOnClickListener that forwards the click to the activity. reset nulls
 * the same nineteen fields that inject assigns, so the activity stops referencing the views.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ApplyForCommunityActivity$$ViewInjector<T extends ApplyForCommunityActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is a required one, so a layout without one of these ids fails here rather than
     * leaving a null field. The quoted descriptions only appear in the error message when a lookup
     * or cast fails.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ed_circle_name = finder.castView((View) finder.findRequiredView(source, R.id.ed_circle_name, "field 'ed_circle_name'"), R.id.ed_circle_name, "field 'ed_circle_name'");
        target.tv_province = finder.castView((View) finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'"), R.id.tv_province, "field 'tv_province'");
        target.tv_car_type = finder.castView((View) finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'"), R.id.tv_car_type, "field 'tv_car_type'");
        // One lookup serves both the field and its click listener, which is why the description
        // names both the field and addHead.
        View view = (View) finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon' and method 'addHead'");
        target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
        // The debouncing listener ignores clicks that arrive while an earlier click is still being
        // dispatched, so a fast double tap reaches addHead once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addHead();
            }
        });
        target.et_car_group = finder.castView((View) finder.findRequiredView(source, R.id.et_car_group, "field 'et_car_group'"), R.id.et_car_group, "field 'et_car_group'");
        target.et_circle_introduce = finder.castView((View) finder.findRequiredView(source, R.id.et_circle_introduce, "field 'et_circle_introduce'"), R.id.et_circle_introduce, "field 'et_circle_introduce'");
        View view2 = (View) finder.findRequiredView(source, R.id.ll_province_city, "field 'll_province_city' and method 'showCity'");
        target.ll_province_city = finder.castView(view2, R.id.ll_province_city, "field 'll_province_city'");
        // showCity and showCarType receive the clicked view, while addHead, clickCommit and
        // clickCommunityNotice are called without arguments.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.showCity(p0);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.ll_car_type, "field 'll_car_type' and method 'showCarType'");
        target.ll_car_type = finder.castView(view3, R.id.ll_car_type, "field 'll_car_type'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.showCarType(p0);
            }
        });
        target.ll_circle_name = finder.castView((View) finder.findRequiredView(source, R.id.ll_circle_name, "field 'll_circle_name'"), R.id.ll_circle_name, "field 'll_circle_name'");
        target.ll_mobile_no = finder.castView((View) finder.findRequiredView(source, R.id.ll_mobile_no, "field 'll_mobile_no'"), R.id.ll_mobile_no, "field 'll_mobile_no'");
        target.et_mobile = finder.castView((View) finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
        target.et_apply_reason = finder.castView((View) finder.findRequiredView(source, R.id.et_apply_reason, "field 'et_apply_reason'"), R.id.et_apply_reason, "field 'et_apply_reason'");
        target.tv_community_desc_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_community_desc_count, "field 'tv_community_desc_count'"), R.id.tv_community_desc_count, "field 'tv_community_desc_count'");
        target.tv_apply_reason_count = finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_reason_count, "field 'tv_apply_reason_count'"), R.id.tv_apply_reason_count, "field 'tv_apply_reason_count'");
        View view4 = (View) finder.findRequiredView(source, R.id.bt_commit, "field 'bt_commit' and method 'clickCommit'");
        target.bt_commit = finder.castView(view4, R.id.bt_commit, "field 'bt_commit'");
        // Debouncing matters most here, because each clickCommit call may start an upload or a
        // network request.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickCommit();
            }
        });
        target.cb_rule = finder.castView((View) finder.findRequiredView(source, R.id.cb_rule, "field 'cb_rule'"), R.id.cb_rule, "field 'cb_rule'");
        target.ll_car_group = finder.castView((View) finder.findRequiredView(source, R.id.ll_car_group, "field 'll_car_group'"), R.id.ll_car_group, "field 'll_car_group'");
        target.ll_apply_reason = finder.castView((View) finder.findRequiredView(source, R.id.ll_apply_reason, "field 'll_apply_reason'"), R.id.ll_apply_reason, "field 'll_apply_reason'");
        View view5 = (View) finder.findRequiredView(source, R.id.tv_llb_community_notice, "field 'tv_llb_community_notice' and method 'clickCommunityNotice'");
        target.tv_llb_community_notice = finder.castView(view5, R.id.tv_llb_community_notice, "field 'tv_llb_community_notice'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickCommunityNotice();
            }
        });
    }

    /**
     * reset leaves the click listeners on the views and only drops the activity's references to
     * them.
     */
    @Override
    public void reset(T target) {
        target.ed_circle_name = null;
        target.tv_province = null;
        target.tv_car_type = null;
        target.iv_head_icon = null;
        target.et_car_group = null;
        target.et_circle_introduce = null;
        target.ll_province_city = null;
        target.ll_car_type = null;
        target.ll_circle_name = null;
        target.ll_mobile_no = null;
        target.et_mobile = null;
        target.et_apply_reason = null;
        target.tv_community_desc_count = null;
        target.tv_apply_reason_count = null;
        target.bt_commit = null;
        target.cb_rule = null;
        target.ll_car_group = null;
        target.ll_apply_reason = null;
        target.tv_llb_community_notice = null;
    }
}
