/*
 * A Glide transformation that paints the source bitmap through a shader onto a same-sized
 * ARGB_8888 bitmap, clipped to an anti-aliased rounded rectangle. The corner radius is fixed at
 * construction from a dp value converted to pixels. The rounded pixel radius is part of the cache
 * id.
 */
package com.calneto.linglingbang.app.imageConfig;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * The corner radius in pixels, already scaled by screen density.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context) {
        // The default corner radius is 20 dp.
        this(context, 20);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        super(context);
        // This uses the system display density, not the passed context; at density 2.0, 20 dp
        // becomes 40 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                       int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        BitmapShader shader;
        Bitmap output;

        // A pooled bitmap of the exact source size is reused when available; otherwise a new one
        // is created.
        output = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (output == null) {
            //如果pool 找不到重用bitmap 则创建新的
            output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0.0f, 0.0f, source.getWidth(),
                source.getHeight());
        // The rectangle spans the whole source, so only the four corners are trimmed, each with
        // the same x and y radius.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return output;
    }


    @Override
    public String getId() {
        // A 40 px radius gives the class name followed by "40"; radii that round to the same
        // integer share an id.
        return getClass().getName() + Math.round(radius);
    }
}
