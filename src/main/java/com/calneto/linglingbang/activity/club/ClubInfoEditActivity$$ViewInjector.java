/*
 * Binds ClubInfoEditActivity's views through ButterKnife. inject finds the header image and the
 * name field in source, assigns them to the target's fields, and gives the header a debounced
 * click listener that calls headerOnclick. reset nulls both fields.
 */
package com.calneto.linglingbang.activity.club;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class ClubInfoEditActivity$$ViewInjector<T extends ClubInfoEditActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header, "field 'mIvHeader' and method 'headerOnclick'");
    target.mIvHeader = finder.castView(view, R.id.iv_header, "field 'mIvHeader'");
    // DebouncingOnClickListener runs doClick, so rapid repeated taps on the header are filtered
    // before they reach headerOnclick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.headerOnclick(clickedView);
        }
      });
    target.mEtChannelName = finder.castView((View) finder.findRequiredView(source, R.id.et_channel_name, "field 'mEtChannelName'"), R.id.et_channel_name, "field 'mEtChannelName'");
  }

    /**
     * Clearing the fields drops the activity's references to the views.
     */
    @Override public void reset(T target) {
    target.mIvHeader = null;
    target.mEtChannelName = null;
  }
}
