// Stand-in for the Pelvador live SDK (not served by any registry): a flat video view; no stream is decoded, so it shows nothing.
package com.pelvador.vhalllive.playlive;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLPlayView extends GLSurfaceView implements GLPlayInterface {
    public GLPlayView(Context context) {
        super(context);
        getHolder().removeCallback(this);
    }

    public void setIsHeadTracker(boolean headTracker) {
    }

    public void setDrawMode(int mode) {
    }

    public void init(int width, int height) {
    }

    public void release() {
    }
}
