// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): the beauty filter.
package com.pelvador.gpuimage.b;

public class f extends b_2 {
    /** beauty level 1..5 */
    public void a(int level) {
    }
}
