// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): its callbacks.
package com.pelvador.gpuimage;

public class a_2 {
    /** auto-close-filter callback */
    public interface a_3 {
        void onAutoCloseFilter();
    }

    /** first-frame callback */
    public interface b_2 {
    }
}
