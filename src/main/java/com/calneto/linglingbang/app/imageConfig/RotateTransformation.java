/*
 * A Glide transformation that first scales the source to the screen width, then rotates it by a
 * fixed angle with filtering. If creating the rotated copy runs out of memory, it requests a
 * garbage collection and retries once. The angle also forms the cache id.
 */
package com.calneto.linglingbang.app.imageConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.calneto.linglingbang.app.util.BitmapUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;

public class RotateTransformation extends BitmapTransformation {
    /**
     * This is the angle in degrees passed to Matrix.postRotate; positive values turn clockwise on
     * screen.
     */
    private float rotation = 0f;

    public RotateTransformation(Context context, float rotation) {
        super(context);
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                                   int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The requested outWidth and outHeight are ignored; the width comes from DeviceUtils
        // instead.
        Bitmap scaleBitmap = BitmapUtil.scaleToWidth(toTransform, DeviceUtils.getSystemScreenWidth());
        // 围绕原地进行旋转
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(scaleBitmap, 0, 0,
                    scaleBitmap.getWidth(), scaleBitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            // A second OutOfMemoryError is not caught and propagates out of transform.
            System.gc();
            bitmap = Bitmap.createBitmap(scaleBitmap, 0, 0,
                    scaleBitmap.getWidth(), scaleBitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        // A rotation of 90 gives the id "rotate90.0", so each distinct angle is cached separately.
        return "rotate" + rotation;
    }
}
