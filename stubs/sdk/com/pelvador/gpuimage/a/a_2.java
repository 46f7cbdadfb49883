// Stand-in for the Pelvador GPUImage fork (not served by any registry; short names as its callers use them): camera helper over android.hardware.Camera.
package com.pelvador.gpuimage.a;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

public class a_2 {
    public a_2(Context context) {
    }

    /** number of cameras */
    public int a() {
        return Camera.getNumberOfCameras();
    }

    /** display orientation of a camera for the activity */
    public int a(Activity activity, int cameraId) {
        int[] degrees = {0, 90, 180, 270};
        int rotation = degrees[activity.getWindowManager().getDefaultDisplay().getRotation()];
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        return (info.orientation - rotation + 360) % 360;
    }

    /** camera info (facing) */
    public void a(int cameraId, b_2 info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        info.a = cameraInfo.facing;
    }

    /** open */
    public Camera a(int cameraId) {
        return Camera.open(cameraId);
    }

    /** camera info */
    public static class b_2 {
        public int a;
    }
}
