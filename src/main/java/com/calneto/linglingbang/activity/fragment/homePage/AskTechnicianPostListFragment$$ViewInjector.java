/*
 * Binds the technician list fragment's three filter labels and wires debounced click handlers for
 * the reset label and the car-type and question-type rows. Every lookup is optional, so when the
 * inflated layout lacks a view its field stays null and no listener is attached.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class AskTechnicianPostListFragment$$ViewInjector<T extends AskTechnicianPostListFragment>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findOptionalView returns null for an absent id instead of throwing, and the null is stored
    // in the field as is.
    view = finder.findOptionalView(source, R.id.tv_search_type_car_type, null);
    target.mTvCarType = finder.castView(view, R.id.tv_search_type_car_type, "field 'mTvCarType'");
    view = finder.findOptionalView(source, R.id.tv_search_type_question_type, null);
    target.mTvQuestionType = finder.castView(view, R.id.tv_search_type_question_type, "field 'mTvQuestionType'");
    view = finder.findOptionalView(source, R.id.tv_search_type_reset, null);
    target.mTvSearchReset = finder.castView(view, R.id.tv_search_type_reset, "field 'mTvSearchReset'");
    // The same view reference that was just cast into mTvSearchReset also receives the reset
    // listener, so it must be handled before view is reassigned by the next lookup.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickSearchTypeReset();
          }
        });
    }
    // The car-type row is bound only for its click, so no field is kept for it.
    view = finder.findOptionalView(source, R.id.ll_search_type_car_type, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickSearchTypeCarType();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ll_search_type_question_type, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClickSearchTypeQuestionType();
          }
        });
    }
  }

  /**
   * Clears only the three label fields, because the row containers were never stored.
   */
  @Override public void reset(T target) {

    target.mTvCarType = null;
    target.mTvQuestionType = null;
    target.mTvSearchReset = null;
  }
}
