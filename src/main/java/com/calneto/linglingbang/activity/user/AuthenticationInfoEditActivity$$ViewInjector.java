/*
 * Binds the certification edit screen's ten form views to the activity's fields and routes taps on
 * the income and education rows to incomeClick and educationClick. inject must run after the
 * layout is set, because every lookup is required and fails when an id is absent from source.
 * reset clears only the field references and leaves the two click listeners on their views.
 */
package com.calneto.linglingbang.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class AuthenticationInfoEditActivity$$ViewInjector<T extends AuthenticationInfoEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field lookup passes the same id and description to findRequiredView and castView, so a
    // missing view or a view of the wrong type is reported under the named field.
    target.mTvCarOwnerName = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_car_owner_name, "field 'mTvCarOwnerName'"), R.id.tv_car_owner_name, "field 'mTvCarOwnerName'");
    target.mTvSex = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'"), R.id.tv_sex, "field 'mTvSex'");
    target.mTvLicenseNumber = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_license_number, "field 'mTvLicenseNumber'"), R.id.tv_license_number, "field 'mTvLicenseNumber'");
    target.mEtMobile = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'"), R.id.et_mobile, "field 'mEtMobile'");
    target.mEtAddress = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'"), R.id.et_address, "field 'mEtAddress'");
    target.mEtCarUser = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_car_user, "field 'mEtCarUser'"), R.id.et_car_user, "field 'mEtCarUser'");
    target.mEtCarUserIdNum = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_car_user_id_num, "field 'mEtCarUserIdNum'"), R.id.et_car_user_id_num, "field 'mEtCarUserIdNum'");
    target.mTvIncomeValue = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_income_value, "field 'mTvIncomeValue'"), R.id.tv_income_value, "field 'mTvIncomeValue'");
    target.mEtInterest = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_interest, "field 'mEtInterest'"), R.id.et_interest, "field 'mEtInterest'");
    target.mTvEducation = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_education_value, "field 'mTvEducation'"), R.id.tv_education_value, "field 'mTvEducation'");
    View view;
    view = (android.view.View) finder.findRequiredView(source, R.id.rl_income, "method 'incomeClick'");
    // The debouncing listener drops taps that follow each other too closely, so a quick double tap
    // on the row opens one choice dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.incomeClick();
        }
    });
    view = (android.view.View) finder.findRequiredView(source, R.id.rl_education, "method 'educationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.educationClick();
        }
    });
  }

  /**
   * Nulls every bound field so the target stops holding views after its layout is gone; the click
   * listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mTvCarOwnerName = null;
    target.mTvSex = null;
    target.mTvLicenseNumber = null;
    target.mEtMobile = null;
    target.mEtAddress = null;
    target.mEtCarUser = null;
    target.mEtCarUserIdNum = null;
    target.mTvIncomeValue = null;
    target.mEtInterest = null;
    target.mTvEducation = null;
  }
}
