/*
 * Binds the views of a TextAndImageView layout to the target's fields and wires its click
 * handlers. inject looks up each required view by id in the source, casts it to the field's type
 * and assigns it. The rotate icon is both a field and a click target calling rotatePic, while the
 * delete icon is only a click target calling deletePic. reset nulls the four view fields but
 * leaves the click listeners attached.
 */
package com.calneto.linglingbang.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class TextAndImageView$$ViewInjector<T extends TextAndImageView>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.rl_pic = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_pic, "field 'rl_pic'"), R.id.rl_pic,
                "field 'rl_pic'");
        target.iv_pic = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'"), R.id.iv_pic,
                "field 'iv_pic'");
        target.et_text = (ExpressionEditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.et_text, "field 'et_text'"),
                R.id.et_text, "field 'et_text'");
        View v1;
        // The view is looked up once and used for both the field and the listener, and the
        // description names both uses so a missing view is reported for each.
        v1 = (View) finder.findRequiredView(source, R.id.ic_rotate, "field 'ic_rotate' and method 'rotatePic'");
        target.ic_rotate =  (ImageView) finder.castView(
                v1, R.id.ic_rotate,
                "field 'ic_rotate'");
        // ButterKnife's debouncing listener ignores further clicks until the current one has
        // passed through the main thread, so a rapid double tap calls rotatePic once.
        v1.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View p0)
            {
                target.rotatePic();
            }
        });
        ((View) finder.findRequiredView(source, R.id.delete_icon, "method 'deletePic'"))
                .setOnClickListener(new DebouncingOnClickListener()
                {

                    @Override
                    public void doClick(View p0)
                    {
                        target.deletePic();
                    }
                });
    }

    @Override
    public void reset(T target)
    {
        target.rl_pic = null;
        target.iv_pic = null;
        target.et_text = null;
        target.ic_rotate = null;
    }

}
