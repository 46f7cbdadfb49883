/*
 * Binds the activity's views and click handlers by resource id. inject looks up each required view
 * in the source and casts it into the matching field of the target; for clickable ids it also
 * attaches a debouncing listener that calls a target method. reset nulls only the stored fields.
 * inject has to run once the layout is in place, because findRequiredView fails when an id is
 * absent; the description strings name the field or method in that failure. Four ids (add photo,
 * camera, keyboard, expression) get a listener but no field, so reset has nothing to clear for
 * them.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CommunityDoPostImageTextActivity$$ViewInjector<T extends CommunityDoPostImageTextActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each castView reads the view found just before it,
        // so each find/cast pair has to stay together and in order.
        View view;
        // castView converts the found View to the field's declared type, here a ViewStub. The same
        // id and description are passed again so that a failed cast can name the field.
        view = finder.findRequiredView(source, R.id.vs_car_buying_experience, "field 'mVsCarBuying'");
        target.mVsCarBuying = finder.castView(view, R.id.vs_car_buying_experience, "field 'mVsCarBuying'");
        view = finder.findRequiredView(source, R.id.ll_do_post_zone, "field 'mLlDoPostZone'");
        target.mLlDoPostZone = finder.castView(view, R.id.ll_do_post_zone, "field 'mLlDoPostZone'");
        view = finder.findRequiredView(source, R.id.rl_choose_community_zone, "field 'mRlChooseCommunityZone'");
        target.mRlChooseCommunityZone = finder.castView(view, R.id.rl_choose_community_zone, "field 'mRlChooseCommunityZone'");
        view = finder.findRequiredView(source, R.id.expression_view_pager, "field 'expression_view_pager'");
        target.expression_view_pager = finder.castView(view, R.id.expression_view_pager, "field 'expression_view_pager'");
        // This description names both a field and a handler because one view serves both. The
        // listener below is attached to this same found view.
        view = finder.findRequiredView(source, R.id.tv_select_community, "field 'tv_select_community' and method 'ocClickSelectCommunity'");
        target.tv_select_community = finder.castView(view, R.id.tv_select_community, "field 'tv_select_community'");
        // DebouncingOnClickListener calls doClick and drops taps that come in quick succession, so
        // one burst of taps does not start the community chooser more than once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.ocClickSelectCommunity();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_post_by_computer, "field 'tv_post_by_computer' and method 'onClickPostByComputer'");
        target.tv_post_by_computer = finder.castView(view, R.id.tv_post_by_computer, "field 'tv_post_by_computer'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClickPostByComputer();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
        view = finder.findRequiredView(source, R.id.radio_group_reward, "field 'radio_group_reward'");
        target.radio_group_reward = finder.castView(view, R.id.radio_group_reward, "field 'radio_group_reward'");
        view = finder.findRequiredView(source, R.id.tv_reward_tip, "field 'tv_reward_tip'");
        target.tv_reward_tip = finder.castView(view, R.id.tv_reward_tip, "field 'tv_reward_tip'");
        // From here on the views have no field. Only a click listener is set on them, which is why
        // reset below does not touch them.
        view = finder.findRequiredView(source, R.id.ll_add_photo, "method 'onClickChooseImage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClickChooseImage();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_camera, "method 'onClickCamera'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClickCamera();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_key_control, "method 'onClickKeyControl'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClickKeyControl();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_expression, "method 'onClickExpression'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.onClickExpression();
                    }
                });
    }

    /**
     * Nulls the nine injected fields so the target drops its view references. The click listeners
     * stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.mVsCarBuying = null;
        target.mLlDoPostZone = null;
        target.mRlChooseCommunityZone = null;
        target.expression_view_pager = null;
        target.tv_select_community = null;
        target.tv_post_by_computer = null;
        target.ll_content = null;
        target.radio_group_reward = null;
        target.tv_reward_tip = null;
    }
}
