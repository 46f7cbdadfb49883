/*
 * ButterKnife injector for AppFeedbackActivity. inject finds the description, contact and grid
 * views in source, casts each into the activity's field, and wires the submit button to
 * onClickBtnSubmit. reset clears those three fields again.
 */
package com.calneto.linglingbang.activity.my.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class AppFeedbackActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.my.feedback.AppFeedbackActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so the layout must
   * contain all four ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_description, "field 'mEtDescription'");
    target.mEtDescription = finder.castView(view, R.id.et_description, "field 'mEtDescription'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClickBtnSubmit'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not submit
    // the feedback twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickBtnSubmit();
        }
      });
  }

  /**
   * Only the view fields are nulled; the submit button keeps its click listener.
   */
  @Override public void reset(T target) {
    target.mEtDescription = null;
    target.mEtContact = null;
    target.mRecyclerView = null;
  }
}
