/*
 * An ImageView that refits an attached PhotoViewAttacher whenever its drawable changes, and can
 * free a GifDrawable it is showing.
 */
package com.calneto.linglingbang.app.widget.photoview.gifdecoder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calneto.linglingbang.app.widget.photoview.PhotoViewAttacher;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 可显示GIF(GifDrawable)的ImageView; 设置了PhotoViewAttacher时, 换图后重新适配缩放.
 */
public class GifImageView extends ImageView {
    private PhotoViewAttacher attacher;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every new drawable, null included, calls update so the fit and zoom match it; update
        // returns early on a null drawable.
        super.setImageDrawable(drawable);
        if (attacher != null)
            attacher.update();
    }

    /**
     * Stops and frees a GIF being shown and drops the attacher.
     */
    public void recycle() {
        // The attacher is dropped first so clearing the image does not refit. The old drawable is
        // fetched before clearing, so it can be recycled once the view no longer shows it.
        attacher = null;
        Drawable drawable = getDrawable();
        setImageDrawable(null);
        if (drawable instanceof GifDrawable)
            ((GifDrawable) drawable).recycle();
    }
}
