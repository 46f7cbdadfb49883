/*
 * Wires the four views of one live-list row (cover image, status button, count text and title)
 * into a LiveListAdapter ViewHolder by id, and nulls all four in reset. Each lookup goes through
 * findRequiredView, so a row layout missing any of these ids fails at injection instead of leaving
 * a null field. castView then converts each found view to the field's declared type.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;

// Generated code from Butter Knife. Do not modify!
public class LiveListActivity$LiveListAdapter$ViewHolder$$ViewInjector<T extends com.calneto.linglingbang.activity.pelvador.watch.LiveListActivity.LiveListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.btn_live_status, "field 'mBtnLiveStatus'");
    target.mBtnLiveStatus = finder.castView(view, R.id.btn_live_status, "field 'mBtnLiveStatus'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvCount'");
    target.mTvCount = finder.castView(view, R.id.tv_count, "field 'mTvCount'");
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'mTvLiveTitle'");
    target.mTvLiveTitle = finder.castView(view, R.id.tv_live_title, "field 'mTvLiveTitle'");
  }

  /**
   * Drops the view references so the holder no longer keeps them.
   */
  @Override public void reset(T target) {
    target.mIvCover = null;
    target.mBtnLiveStatus = null;
    target.mTvCount = null;
    target.mTvLiveTitle = null;
  }
}
