/*
 * Binds the fill-information screen's views into its activity and wires the tap handlers. inject
 * looks up each required view by resource id and casts it into the matching activity field. For
 * the clickable rows it attaches a debouncing listener that calls back into the activity. reset
 * clears those fields again. inject needs the layout to be set already, because every lookup is
 * required and a missing id raises an error naming the field or method in the description string.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * The type parameter lets a subclass of the activity reuse the same bindings.
 */
public class FillInformationToRegActivity$$ViewInjector<T extends FillInformationToRegActivity> implements ButterKnife.Injector<T> {
    /**
     * One view local is reused for each lookup. The description string passed to findRequiredView
     * only feeds the error raised when that id is absent from source.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.et_nick_name, "field 'et_nick_name'");
        target.et_nick_name = finder.castView(view, R.id.et_nick_name, "field 'et_nick_name'");
        view = finder.findRequiredView(source, R.id.tv_carType, "field 'tv_carType'");
        target.tv_carType = finder.castView(view, R.id.tv_carType, "field 'tv_carType'");
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
        target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
        view = finder.findRequiredView(source, R.id.rg_sex_group, "field 'mSexRadioGroup'");
        target.mSexRadioGroup = finder.castView(view, R.id.rg_sex_group, "field 'mSexRadioGroup'");
        view = finder.findRequiredView(source, R.id.rb_sex_man, "field 'mRbSexMan'");
        target.mRbSexMan = finder.castView(view, R.id.rb_sex_man, "field 'mRbSexMan'");
        view = finder.findRequiredView(source, R.id.rb_sex_woman, "field 'mRbSexWoman'");
        target.mRbSexWoman = finder.castView(view, R.id.rb_sex_woman, "field 'mRbSexWoman'");
        // The submit button fills a field and also gets a click handler, so one lookup serves both
        // uses and its description names both.
        view = finder.findRequiredView(source, R.id.commit_btn, "field 'mSubmitBtn' and method 'onSubmitInfoButtonClick'");
        target.mSubmitBtn = finder.castView(view, R.id.commit_btn, "field 'mSubmitBtn'");
        // The debouncing listener ignores taps that follow the first one before the main thread
        // catches up, so a quick double tap does not call the submit twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onSubmitInfoButtonClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.welcome_title, "field 'mLayoutWelcomeTitle'");
        target.mLayoutWelcomeTitle = finder.castView(view, R.id.welcome_title, "field 'mLayoutWelcomeTitle'");
        view = finder.findRequiredView(source, R.id.tv_coins_tips, "field 'coinsTips'");
        target.coinsTips = finder.castView(view, R.id.tv_coins_tips, "field 'coinsTips'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'mTv_age'");
        target.mTv_age = finder.castView(view, R.id.tv_age, "field 'mTv_age'");
        // The header, car, province and age rows are bound only for their clicks. No field holds
        // them, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_add_header, "method 'modifyHeadOnView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.modifyHeadOnView();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_my_message_car, "method 'selectCarView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        // The car and province handlers receive the tapped view, while the header
                        // and age handlers take no argument, matching the activity's method
                        // signatures.
                        target.selectCarView(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_my_message_province, "method 'selectAddressOnView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.selectAddressOnView(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_choose_age, "method 'selectAge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.selectAge();
                    }
                });
    }

    /**
     * Nulls every field that inject filled so the activity stops referencing those views. The
     * click listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.iv_head = null;
        target.et_nick_name = null;
        target.tv_carType = null;
        target.tv_province = null;
        target.mSexRadioGroup = null;
        target.mRbSexMan = null;
        target.mRbSexWoman = null;
        target.mSubmitBtn = null;
        target.mLayoutWelcomeTitle = null;
        target.coinsTips = null;
        target.mTv_age = null;
    }
}
