// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): filter adjuster.
package com.pelvador.gpuimage;

import com.pelvador.gpuimage.b.b_2;

public class e {
    public e(b_2 filter) {
    }

    /** adjust, 0..100 */
    public void a(int percentage) {
    }
}
