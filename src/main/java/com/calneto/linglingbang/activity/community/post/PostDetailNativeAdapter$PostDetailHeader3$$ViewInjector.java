/*
 * Binds the picture and text views of one image-and-text row into its holder, and clears them on
 * reset. Both ids are required, so a layout missing either one makes inject throw. The
 * second-header binder calls these methods first, through inheritance.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

/**
 * @see PostDetailNativeAdapter.PostDetailHeader3
 */
public class PostDetailNativeAdapter$PostDetailHeader3$$ViewInjector<T extends PostDetailNativeAdapter.PostDetailHeader3> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivPicture'");
        target.ivPicture = finder.castView(view, R.id.iv_picture, "field 'ivPicture'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.ivPicture = null;
        target.tvContent = null;
    }
}
