/*
 * Binds the activity's mGrid field to the required view with id chooser_grid when injecting, cast
 * to the field's type, and sets the field back to null on reset.
 */
package com.calneto.linglingbang.activity.postcard;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ImgChooserActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.postcard.ImgChooserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chooser_grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.chooser_grid, "field 'mGrid'"
    );
  }

  @Override public void reset(T target) {
    target.mGrid = null;
  }
}
