/*
 * A Glide transformation that cuts the centred square out of a bitmap and paints it as an
 * anti-aliased circle on an ARGB_8888 square. It reuses a pooled bitmap of that size when one
 * exists. The requested output size is not used, so the result's side always equals the source's
 * shorter side.
 */
package com.calneto.linglingbang.app.imageConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                       int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap inBitmap) {
        if (inBitmap == null) {
            return null;
        }

        // This is the side of the centred square; for a 300x200 source, length is 200, so x is 50
        // and y is 0.
        int length = Math.min(inBitmap.getWidth(), inBitmap.getHeight());

        int x = (inBitmap.getWidth() - length) / 2;
        int y = (inBitmap.getHeight() - length) / 2;
        Bitmap squared = Bitmap.createBitmap(inBitmap, x, y, length, length);
        Bitmap result;

        // The pool may return a bitmap of the exact square size; if it returns null, a new one is
        // allocated below.
        Bitmap returnReuseBitmap = pool.get(length, length,
                Bitmap.Config.ARGB_8888);
        if (returnReuseBitmap != null) {
            result = returnReuseBitmap;
        } else {
            //如果pool 找不到重用bitmap 则创建新的
            result = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        }

        //draw the circle 圆角输出
        Canvas canvas = new Canvas(result);
        Paint mPaint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        mPaint.setAntiAlias(true);
        // A circle of radius length/2 centred at (r, r) touches all four edges of the square, and
        // the shader supplies the square's pixels at matching positions.
        float r = length / 2f;
        canvas.drawCircle(r, r, r, mPaint);

        return result;
    }

    @Override
    public String getId() {
        // Every instance returns the same class-name id, which Glide uses in its cache key; no
        // parameter changes the output.
        return getClass().getName();
    }
}
