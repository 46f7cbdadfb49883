// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): the watermark filter.
package com.pelvador.gpuimage.b;

import android.graphics.Bitmap;

public class a_2 extends b_2 {
    /** setBitmap */
    public void a(Bitmap bitmap) {
    }
}
