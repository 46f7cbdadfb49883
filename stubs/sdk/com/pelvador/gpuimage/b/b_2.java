// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): a filter that changes nothing.
package com.pelvador.gpuimage.b;

public class b_2 {
}
