/*
 * Binds the technician profile screen's views to fields on the activity passed in as target, and
 * routes clicks on five of those views to its onViewClicked method. Each view is looked up by
 * resource id in the source, cast to the field's declared widget type and stored on the target.
 * Where the field also handles clicks, the same looked-up view gets a debouncing click listener.
 * reset undoes the binding by clearing every field that inject assigned, so the two methods must
 * cover the same set of views.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.hoverview.HoverGroupLayout;

/**
 * The type parameter lets one injector serve the activity or any subclass of it, since inject and
 * reset touch only fields and methods declared on TechnicianInfoActivity.
 */
public class TechnicianInfoActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.user.TechnicianInfoActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout lacking any of these sixteen ids
     * makes ButterKnife throw before the target is fully bound. The description string names the
     * field, and also the click method where there is one, for that error message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The found view is held in view so that both the cast and the click listener below apply
        // to the same instance.
        view = (View) finder.findRequiredView(source, R.id.iv_technician_photo, "field 'mIvPhoto' and method 'onViewClicked'");
        target.mIvPhoto = (ImageView) finder.castView(view, R.id.iv_technician_photo, "field 'mIvPhoto'");
        // DebouncingOnClickListener filters rapid repeat taps, then hands the clicked view to
        // onViewClicked, which switches on its id. The same pattern repeats for the rank row, shop
        // name, follow button and back-to-top icon.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_last_week_rank, "field 'mLlWeekRank' and method 'onViewClicked'");
        target.mLlWeekRank = (LinearLayout) finder.castView(view, R.id.ll_last_week_rank, "field 'mLlWeekRank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views with no click handling are looked up and cast in one expression, because the raw
        // view is not needed afterwards.
        target.mTvWeekRank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_technician_week_rank, "field 'mTvWeekRank'"), R.id.tv_technician_week_rank, "field 'mTvWeekRank'");
        target.mTvAnswerCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_technician_answer_count, "field 'mTvAnswerCount'"), R.id.tv_technician_answer_count, "field 'mTvAnswerCount'");
        target.mTvAnswerAcceptCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_technician_answer_accept_count, "field 'mTvAnswerAcceptCount'"), R.id.tv_technician_answer_accept_count, "field 'mTvAnswerAcceptCount'");
        target.mBtnGoodAt = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_technician_good_at, "field 'mBtnGoodAt'"), R.id.btn_technician_good_at, "field 'mBtnGoodAt'");
        target.mTvTechnicianName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_technician_name, "field 'mTvTechnicianName'"), R.id.tv_technician_name, "field 'mTvTechnicianName'");
        target.mTvWorkingYears = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_years_of_working, "field 'mTvWorkingYears'"), R.id.tv_years_of_working, "field 'mTvWorkingYears'");
        view = (View) finder.findRequiredView(source, R.id.tv_technician_shop_name, "field 'mTvTechnicianShopName' and method 'onViewClicked'");
        target.mTvTechnicianShopName = (TextView) finder.castView(view, R.id.tv_technician_shop_name, "field 'mTvTechnicianShopName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_attention_technician, "field 'mTvAttentionTechnician' and method 'onViewClicked'");
        target.mTvAttentionTechnician = (TextView) finder.castView(view, R.id.tv_attention_technician, "field 'mTvAttentionTechnician'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_back_to_top, "field 'mIvBackToTop' and method 'onViewClicked'");
        target.mIvBackToTop = (ImageView) finder.castView(view, R.id.iv_back_to_top, "field 'mIvBackToTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mLlTechnicianBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_technician_bar, "field 'mLlTechnicianBar'"), R.id.ll_technician_bar, "field 'mLlTechnicianBar'");
        target.mIvToolbarAvator = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_toolbar_technician_avator, "field 'mIvToolbarAvator'"), R.id.iv_toolbar_technician_avator, "field 'mIvToolbarAvator'");
        target.mTvToolbarName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_technician_name, "field 'mTvToolbarName'"), R.id.tv_toolbar_technician_name, "field 'mTvToolbarName'");
        // castView fails if the view at R.id.hoverlayout is not a HoverGroupLayout, so the layout
        // must use that custom container there.
        target.mHoverGroupLayout = (HoverGroupLayout) finder.castView((View) finder.findRequiredView(source, R.id.hoverlayout, "field 'mHoverGroupLayout'"), R.id.hoverlayout, "field 'mHoverGroupLayout'");
        target.mLlTechnicianCard = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_technician_card, "field 'mLlTechnicianCard'"), R.id.ll_technician_card, "field 'mLlTechnicianCard'");
    }

    /**
     * Clears all sixteen fields set by inject so the target keeps no references to its views;
     * click listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.mIvPhoto = null;
        target.mLlWeekRank = null;
        target.mTvWeekRank = null;
        target.mTvAnswerCount = null;
        target.mTvAnswerAcceptCount = null;
        target.mBtnGoodAt = null;
        target.mTvTechnicianName = null;
        target.mTvWorkingYears = null;
        target.mTvTechnicianShopName = null;
        target.mTvAttentionTechnician = null;
        target.mIvBackToTop = null;
        target.mLlTechnicianBar = null;
        target.mIvToolbarAvator = null;
        target.mTvToolbarName = null;
        target.mHoverGroupLayout = null;
        target.mLlTechnicianCard = null;
    }
}
