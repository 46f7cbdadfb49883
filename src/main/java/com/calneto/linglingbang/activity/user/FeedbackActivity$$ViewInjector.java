/*
 * Binds the feedback screen's type item and three input fields to the activity's fields. No click
 * listeners are set here, since the activity registers its own listener on the type item. inject
 * fails when any of the four ids is missing from source, and reset nulls all four.
 */
package com.calneto.linglingbang.activity.user;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The type item is cast to CommonItem, the declared type of the target field.
    target.mItemFeedbackType = finder.castView((android.view.View) finder.findRequiredView(source, R.id.item_feedback_type, "field 'mItemFeedbackType'"), R.id.item_feedback_type, "field 'mItemFeedbackType'");
    target.mEtContactName = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_contact_name, "field 'mEtContactName'"), R.id.et_contact_name, "field 'mEtContactName'");
    target.mEtContactNumber = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_contact_number, "field 'mEtContactNumber'"), R.id.et_contact_number, "field 'mEtContactNumber'");
    target.mEtFeedbackContent = finder.castView((android.view.View) finder.findRequiredView(source, R.id.et_feedback_content, "field 'mEtFeedbackContent'"), R.id.et_feedback_content, "field 'mEtFeedbackContent'");
  }

  @Override public void reset(T target) {
    target.mItemFeedbackType = null;
    target.mEtContactName = null;
    target.mEtContactNumber = null;
    target.mEtFeedbackContent = null;
  }
}
