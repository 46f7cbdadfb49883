// Stand-in for the Pelvador live SDK (not served by any registry): fitting a video rectangle into a view.
package com.pelvador.vhalllive.common;

public class CGRectUtil {
    /** The whole src inside dst, centred (x and y are the margins). */
    public static CGRect adjustFitScreenFrame(CGRect src, CGRect dst) {
        return scaled(src, dst, Math.min(dst.width / src.width, dst.height / src.height));
    }

    /** dst covered by src, centred (negative margins crop). */
    public static CGRect adjustFullScreenFrame(CGRect src, CGRect dst) {
        return scaled(src, dst, Math.max(dst.width / src.width, dst.height / src.height));
    }

    private static CGRect scaled(CGRect src, CGRect dst, float scale) {
        float w = src.width * scale;
        float h = src.height * scale;
        return new CGRect(dst.x + (dst.width - w) / 2, dst.y + (dst.height - h) / 2, w, h);
    }

    public static class CGRect {
        public float x;
        public float y;
        public float width;
        public float height;

        public CGRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
