// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): the camera is kept but no frame is drawn or pushed.
package com.pelvador.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.pelvador.vhalllive.common.NativeLive;

public class GPUImage {
    public GPUImage(Context context) {
    }

    /** attach the native push encoder */
    public void a(NativeLive push) {
    }

    /** setGLSurfaceView */
    public void a(GLSurfaceView view) {
    }

    /** setFilter */
    public void a(com.pelvador.gpuimage.b.b_2 filter) {
    }

    /** setUpCamera */
    public void a(Camera camera, int rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    /** start publishing */
    public void a() {
    }

    /** stop publishing */
    public void b() {
    }

    /** setAutoCloseFilterCallback */
    public void a(a_2.a_3 callback) {
    }

    /** setFirstFrameCallback: no frame is ever drawn */
    public void a(a_2.b_2 callback) {
    }
}
