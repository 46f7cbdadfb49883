// Stand-in for the Pelvador live SDK (not served by any registry): a view the live player draws into.
package com.pelvador.vhalllive.playlive;

public interface GLPlayInterface {
    void setIsHeadTracker(boolean headTracker);

    void setDrawMode(int mode);

    void init(int width, int height);

    void release();
}
