/*
 * Binds the fill-info activity's views by resource id with ButterKnife and routes its three
 * clickable views to the activity's single click handler. inject looks up each view, casts it to
 * its field's type and stores it on the target, attaching a DebouncingOnClickListener where a
 * click handler is declared. reset clears every stored view field.
 */
package com.calneto.linglingbang.activity.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CarBuyingExperienceFillInfoActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.community.CarBuyingExperienceFillInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so a
    // missing view is reported at bind time.
    view = finder.findRequiredView(source, R.id.item_car_buying_type, "field 'mItemCarBuyingType'");
    target.mItemCarBuyingType = finder.castView(view, R.id.item_car_buying_type, "field 'mItemCarBuyingType'");
    view = finder.findRequiredView(source, R.id.item_car_buying_date, "field 'mItemCarBuyingDate'");
    target.mItemCarBuyingDate = finder.castView(view, R.id.item_car_buying_date, "field 'mItemCarBuyingDate'");
    view = finder.findRequiredView(source, R.id.item_car_buying_place, "field 'mItemCarBuyingPlace'");
    target.mItemCarBuyingPlace = finder.castView(view, R.id.item_car_buying_place, "field 'mItemCarBuyingPlace'");
    view = finder.findRequiredView(source, R.id.item_car_buying_dealer, "field 'mItemCarBuyingDealer'");
    target.mItemCarBuyingDealer = finder.castView(view, R.id.item_car_buying_dealer, "field 'mItemCarBuyingDealer'");
    view = finder.findRequiredView(source, R.id.fl_car_buying_purpose, "field 'mFlCarBuyingPurpose'");
    target.mFlCarBuyingPurpose = finder.castView(view, R.id.fl_car_buying_purpose, "field 'mFlCarBuyingPurpose'");
    view = finder.findRequiredView(source, R.id.fl_car_buying_satisfaction, "field 'mFlCarBuyingSatisfaction'");
    target.mFlCarBuyingSatisfaction = finder.castView(view, R.id.fl_car_buying_satisfaction, "field 'mFlCarBuyingSatisfaction'");
    view = finder.findRequiredView(source, R.id.fl_car_buying_improvement, "field 'mFlCarBuyingImprovement'");
    target.mFlCarBuyingImprovement = finder.castView(view, R.id.fl_car_buying_improvement, "field 'mFlCarBuyingImprovement'");
    view = finder.findRequiredView(source, R.id.fl_car_buying_consider_other_cars, "field 'mFlCarBuyingConsiderOtherCars'");
    target.mFlCarBuyingConsiderOtherCars = finder.castView(view, R.id.fl_car_buying_consider_other_cars, "field 'mFlCarBuyingConsiderOtherCars'");
    // This view is both stored in a field and wired to onViewClicked, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btn_car_buying_user_defined, "field 'mBtnUserDefined' and method 'onViewClicked'");
    target.mBtnUserDefined = finder.castView(view, R.id.btn_car_buying_user_defined, "field 'mBtnUserDefined'");
    // DebouncingOnClickListener drops a click that comes right after another, so one tap cannot
    // open two dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_car_buying_add_cars, "field 'mIvAddConsiderCars' and method 'onViewClicked'");
    target.mIvAddConsiderCars = finder.castView(view, R.id.iv_car_buying_add_cars, "field 'mIvAddConsiderCars'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The next-step button has no field, so it is looked up only to attach the click listener and
    // is never cast or stored.
    view = finder.findRequiredView(source, R.id.btn_car_buying_next_step, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the ten fields set in inject are nulled; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mItemCarBuyingType = null;
    target.mItemCarBuyingDate = null;
    target.mItemCarBuyingPlace = null;
    target.mItemCarBuyingDealer = null;
    target.mFlCarBuyingPurpose = null;
    target.mFlCarBuyingSatisfaction = null;
    target.mFlCarBuyingImprovement = null;
    target.mFlCarBuyingConsiderOtherCars = null;
    target.mBtnUserDefined = null;
    target.mIvAddConsiderCars = null;
  }
}
