/*
 * Binds the eight views of one car page of the membership banner into a MyCarHolder's fields, and
 * clears them again. MyCarHolder.a(Context) reaches this through ButterKnife.inject right after it
 * inflates its layout. That way every field the holder's data-binding method touches is set before
 * that method runs. Each view is required, so an id missing from the inflated layout makes
 * findRequiredView fail instead of leaving a null field.
 */
package com.calneto.linglingbang.activity.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class MembershipServiceActivity$MyCarHolder$$ViewInjector<T extends com.calneto.linglingbang.activity.service.MembershipServiceActivity.MyCarHolder> implements ButterKnife.Injector<T> {
    /**
     * Each cast type must match the element declared in the layout. castView receives the id and a
     * field description, so a mismatch is reported against the field name.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        //noinspection unchecked
        target.iv_image = (ImageView) finder.castView((view = finder.findRequiredView(
            source, R.id.iv_image, "field 'iv_image'")), R.id.iv_image, "field 'iv_image'");
        //noinspection unchecked
        target.tv_car_name = (TextView) finder.castView((view = finder.findRequiredView(
            source, R.id.tv_car_name, "field 'tv_car_name'")), R.id.tv_car_name, "field 'tv_car_name'");
        //noinspection unchecked
        target.tv_car_type = (TextView) finder.castView((view = finder.findRequiredView(
            source, R.id.tv_car_type, "field 'tv_car_type'")), R.id.tv_car_type, "field 'tv_car_type'");
        //noinspection unchecked
        target.ll_maintenance = (LinearLayout) finder.castView((view = finder.findRequiredView(
            source, R.id.ll_maintenance, "field 'll_maintenance'")), R.id.ll_maintenance, "field 'll_maintenance'");
        //noinspection unchecked
        target.tv_maintenance_day = (TextView) finder.castView((view = finder.findRequiredView(
            source, R.id.tv_maintenance_day, "field 'tv_maintenance_day'")), R.id.tv_maintenance_day, "field 'tv_maintenance_day'");
        //noinspection unchecked
        target.ll_insurance = (LinearLayout) finder.castView((view = finder.findRequiredView(
            source, R.id.ll_insurance, "field 'll_insurance'")), R.id.ll_insurance, "field 'll_insurance'");
        //noinspection unchecked
        target.tv_insurance_day = (TextView) finder.castView((view = finder.findRequiredView(
            source, R.id.tv_insurance_day, "field 'tv_insurance_day'")), R.id.tv_insurance_day, "field 'tv_insurance_day'");
        //noinspection unchecked
        target.ll_notice = (LinearLayout) finder.castView((view = finder.findRequiredView(
            source, R.id.ll_notice, "field 'll_notice'")), R.id.ll_notice, "field 'll_notice'");
    }

    /**
     * Nulls the same eight fields that inject assigned. The holder's data-binding method reads all
     * of them, so it needs a fresh inject before it runs again.
     */
    @Override public void reset(T target) {
        target.iv_image = null;
        target.tv_car_name = null;
        target.tv_car_type = null;
        target.ll_maintenance = null;
        target.tv_maintenance_day = null;
        target.ll_insurance = null;
        target.tv_insurance_day = null;
        target.ll_notice = null;
    }
}
