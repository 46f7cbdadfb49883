/*
 * setBlurring draws the activity's decor view into a bitmap one eighth its size, box-blurs it in
 * place and adds it as a full-size ImageView over the decor, optionally fading it in. release
 * removes that view. At most one cover exists at a time, because setBlurring returns early while
 * blurView is set. Nothing happens unless blur is enabled and the decor has a size.
 */
package com.calneto.linglingbang.app.widget.dialog.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 模糊Activity背景: 截取窗口内容, 缩小后做盒式模糊, 以ImageView盖在内容上, release()时移除.
 */
public class BlurHelper {
    /**
     * Shrinks each side by 8; a 1080x1920 decor gives a 135x240 bitmap.
     */
    private static final int DOWN_SCALE = 8;
    private final Activity activity;
    private boolean blurEnabled;
    /**
     * Halved before blurring, so the default 8 averages 4 pixels on each side.
     */
    private int blurRadius = 8;
    private ImageView blurView;

    public BlurHelper(Activity activity) {
        this.activity = activity;
    }

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
    }

    /**
     * Covers the activity with its blurred snapshot.
     *
     * @param animate fade the cover in
     */
    public void setBlurring(boolean animate) {
        View decor = activity.getWindow().getDecorView();
        // A width or height of 0 means the decor has no size yet, and there is nothing to draw.
        if (!blurEnabled || blurView != null || decor.getWidth() == 0 || decor.getHeight() == 0)
            return;
        // Math.max keeps each side at least one pixel when the decor is narrower than DOWN_SCALE.
        Bitmap small = Bitmap.createBitmap(Math.max(1, decor.getWidth() / DOWN_SCALE),
                Math.max(1, decor.getHeight() / DOWN_SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas lets the full-size decor draw into the small bitmap.
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        decor.draw(canvas);
        // Any blurRadius below 4 gives a pass radius of 1 because of the max.
        boxBlur(small, Math.max(1, blurRadius / 2));
        blurView = new ImageView(activity);
        // FIT_XY stretches the small bitmap back over the whole decor.
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(small);
        ((ViewGroup) decor).addView(blurView, new ViewGroup.LayoutParams(-1, -1));
        if (animate) {
            blurView.setAlpha(0f);
            blurView.animate().alpha(1f).setDuration(300).start();
        }
    }

    public void release() {
        // Detaches from whatever parent holds the cover, then clears the field so setBlurring can
        // add a new one.
        if (blurView != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
            blurView = null;
        }
    }

    /**
     * Separable blur: a horizontal pass writes into out, then a vertical pass writes back into
     * pixels, so the result ends up in the array copied back to the bitmap.
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows: w pixels each, stride 1 along a row, w between rows.
        blurPass(pixels, out, w, h, radius, 1, w);
        // Columns: h pixels each, stride w down a column, 1 between columns.
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its neighbours along one axis; step is the pixel stride along the
     * axis and lineStep the stride between lines.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours; with
                // radius 2 at i 0, k runs 0 to 2 and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // >>> keeps alpha unsigned; the other channels are shifted and masked to 0 to
                    // 255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel's mean is truncated by integer division and packed back into ARGB.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
