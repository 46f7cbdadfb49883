/*
 * Looks up the picture and text views of CarStyleDetailImgTextAdapter.ImageTextHolder by resource
 * id and casts them into ivPicture and tvContent. Both are required, so a layout without
 * iv_picture or tv_content makes inject fail, and reset sets both fields back to null.
 */
package com.calneto.linglingbang.adapter.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class CarStyleDetailImgTextAdapter$ImageTextHolder$$ViewInjector<T extends CarStyleDetailImgTextAdapter.ImageTextHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivPicture = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'"), R.id.iv_picture, "field 'ivPicture'");
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.ivPicture = null;
        target.tvContent = null;
    }
}
