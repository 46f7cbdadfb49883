/*
 * Binds the six views of a column post row: the cover image, title, author and the view, reply and
 * praise counts. Each lookup is required, so a row layout missing any of these ids fails binding
 * with an error naming the field. reset clears every bound field.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ColumnListActivity$ColumnPostAdapter$ColumnPostViewHolder$$ViewInjector<T extends ColumnListActivity.ColumnPostAdapter.ColumnPostViewHolder>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws instead of returning null, so every field is non-null after inject
    // completes.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'tv_view_count'");
    target.tv_view_count = finder.castView(view, R.id.tv_view_count, "field 'tv_view_count'");
    view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'");
    target.tv_reply_count = finder.castView(view, R.id.tv_reply_count, "field 'tv_reply_count'");
    view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
    target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
  }

  /**
   * Nulls all six fields so the holder no longer points at its views.
   */
  @Override public void reset(T target) {

    target.iv_image = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_view_count = null;
    target.tv_reply_count = null;
    target.tv_praise_count = null;
  }
}
