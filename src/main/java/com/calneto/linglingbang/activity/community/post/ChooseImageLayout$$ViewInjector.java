/*
 * Binds the photo_container view to ChooseImageLayout's mSelPhotoView when ButterKnife injects,
 * and sets that field back to null on reset.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ChooseImageLayout$$ViewInjector <T extends ChooseImageLayout> implements ButterKnife.Injector<T> {

    /** {@inheritDoc} */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails, citing the field description, if the layout has no photo_container
      // view.
      view = finder.castView( finder.findRequiredView(source, R.id.photo_container, "field 'mSelPhotoView'"), R.id.photo_container, "field 'mSelPhotoView'");
      target.mSelPhotoView = (LinearLayout) view;
      
    }

    /** {@inheritDoc} */
    @Override public void reset(T target) {
      target.mSelPhotoView = null;
    }

}
