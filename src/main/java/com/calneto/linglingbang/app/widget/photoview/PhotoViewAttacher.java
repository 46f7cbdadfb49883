/*
 * Adds pinch zoom, double-tap zoom and drag panning to an ImageView by driving its image matrix.
 * The view is switched to MATRIX scale type and this object becomes its touch listener. Each touch
 * goes through a ScaleGestureDetector and a GestureDetector, whose callbacks change suppMatrix and
 * then call applyMatrix. applyMatrix composes the fit matrix with the zoom matrix, pulls the image
 * back against the view edges and sets the result on the view. update must run after the drawable
 * changes, to refit it and reset the zoom.
 */
package com.calneto.linglingbang.app.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放和拖动: 图片先居中适应View, 双指缩放(1~4倍), 双击在1倍和2.5倍间切换,
 * 放大后可拖动. 单击回调OnPhotoTapListener, 长按回调设置的OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Upper zoom limit relative to the fitted size; the pinch handler clamps to it, while the
     * lower limit of 1 is the fitted size itself.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private ImageView imageView;
    /**
     * Fits the drawable centred into the view; rebuilt only in update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied on top of the fit; it only ever receives uniform scales and
     * translations.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Result of baseMatrix followed by suppMatrix, rebuilt and handed to the view on each
     * applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && imageView != null)
                    photoTapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(), e.getY() / imageView.getHeight());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null && imageView != null)
                    longClickListener.onLongClick(imageView);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error from earlier scaling. Example: zoom 1 gives
                // target 2.5 and factor 2.5; zoom 3.2 gives target 1 and factor 1/3.2, returning
                // to the fitted size around the tap point.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distances are the previous position minus the current one, so
                // they are negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale() * factor;
                // Clamps the factor so the result lands exactly on a limit. Example: zoom 3.5 with
                // factor 1.25 would give 4.375, so the factor becomes 4/3.5, about 1.143, and the
                // zoom becomes 4.
                if (scale > MAX_SCALE)
                    factor = MAX_SCALE / getScale();
                else if (scale < 1f)
                    factor = 1f / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * The x scale entry of suppMatrix equals the zoom relative to the fitted image, because only
     * uniform scales and translations are posted to it.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the current drawable into the view again and resets the zoom.
     */
    public void update() {
        if (imageView == null)
            return;
        final Drawable drawable = imageView.getDrawable();
        // Before layout the width is 0, so the fit is retried on the view's message queue,
        // re-posting until the width is non-zero. With no drawable nothing is fitted or posted.
        if (imageView.getWidth() == 0 || drawable == null) {
            if (drawable != null)
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                });
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        // CENTER keeps the aspect ratio and centres the image inside the view; resetting
        // suppMatrix then drops any zoom and pan.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Keeps the zoomed image covering the view (or centred when smaller), then draws it.
     */
    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        if (drawable != null) {
            // Maps the drawable bounds through the combined matrix to find where the image lands,
            // then works out a shift per axis.
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float w = imageView.getWidth(), h = imageView.getHeight();
            // An image no wider than the view is centred; a wider one has any gap on the left or
            // right closed. Example: in a view 400 wide, an image 300 wide at left 20 gives dx =
            // 50 - 20 = 30, and one 600 wide at left 10 gives dx = -10.
            float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
            float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
            // The shift also goes into suppMatrix, so it persists into the next gesture and not
            // only this frame.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // When zoomed in or touched with more than one finger, the parent is asked not to
        // intercept, so a paging parent does not take pans or pinches. At the fitted size with one
        // finger it may take a swipe. Returning true consumes every event for this view.
        if (v.getParent() != null)
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        return true;
    }

    /**
     * Detaches from the image view; the attacher does nothing afterwards.
     */
    public void cleanup() {
        if (imageView != null)
            imageView.setOnTouchListener(null);
        // After this, the tap and long-press callbacks find a null view and do nothing.
        imageView = null;
        photoTapListener = null;
        longClickListener = null;
    }

    /**
     * Positions are fractions of the view size, not of the image, and take no account of zoom or
     * pan.
     */
    public interface OnPhotoTapListener {
        /**
         * @param x tap position relative to the view width, 0..1
         * @param y tap position relative to the view height, 0..1
         */
        void onPhotoTap(View view, float x, float y);
    }
}
