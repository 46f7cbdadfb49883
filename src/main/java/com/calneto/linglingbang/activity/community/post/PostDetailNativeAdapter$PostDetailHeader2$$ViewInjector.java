/*
 * Binds the second header holder's views. It first runs the binder of the image-and-text row that
 * it extends, so the inherited picture and content fields are set. It then adds the car-type label
 * and three badge images. reset mirrors this, clearing the parent's fields through super before
 * its own.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

/**
 * @see PostDetailNativeAdapter.PostDetailHeader2
 */
public class PostDetailNativeAdapter$PostDetailHeader2$$ViewInjector<T extends PostDetailNativeAdapter.PostDetailHeader2> extends PostDetailNativeAdapter$PostDetailHeader3$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // The car-type label is optional. findOptionalView gives null when the id is missing, and
        // the field then stays null. The holder's bind code checks for that null before it uses
        // the label.
        view = finder.findOptionalView(source, R.id.tv_car_type, null);
        target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
        view = finder.findRequiredView(source, R.id.iv_is_recommend, "field 'iv_is_recommend'");
        target.iv_is_recommend = finder.castView(view, R.id.iv_is_recommend, "field 'iv_is_recommend'");
        view = finder.findRequiredView(source, R.id.iv_is_elite, "field 'iv_is_elite'");
        target.iv_is_elite = finder.castView(view, R.id.iv_is_elite, "field 'iv_is_elite'");
        view = finder.findRequiredView(source, R.id.iv_is_question, "field 'iv_is_question'");
        target.iv_is_question = finder.castView(view, R.id.iv_is_question, "field 'iv_is_question'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.tv_car_type = null;
        target.iv_is_recommend = null;
        target.iv_is_elite = null;
        target.iv_is_question = null;
    }
}
