/*
 * Binds the four views of a live-list row to the row holder's fields. inject looks up each id in
 * the source view, fails through findRequiredView if one is missing, and casts the view into the
 * field. reset clears the same four fields so the holder no longer refers to the row's views.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class LiveListFragment$LiveListAdapter$ViewHolder$$ViewInjector<T extends LiveListFragment.LiveListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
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

  @Override public void reset(T target) {
    target.mIvCover = null;
    target.mBtnLiveStatus = null;
    target.mTvCount = null;
    target.mTvLiveTitle = null;
  }
}
