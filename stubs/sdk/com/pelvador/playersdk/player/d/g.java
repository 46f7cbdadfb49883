// Stand-in for the Pelvador player SDK (not served by any registry; short names as its callers use them): a playback player; no media is decoded, so it stays preparing.
package com.pelvador.playersdk.player.d;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/** States as ExoPlayer numbers them: 1 idle, 2 preparing, 5 ended. */
public class g {
    private final List<e> listeners = new ArrayList<e>();
    private boolean playWhenReady;
    private int state = 1;
    private long position;

    public g(g_2 rendererBuilder, String collectInfo) {
    }

    /** addListener */
    public void a(e listener) {
        listeners.add(listener);
    }

    /** prepare */
    public void k() {
        state = 2;
        report();
    }

    /** setSurface */
    public void b(Surface surface) {
    }

    /** setPlayWhenReady */
    public void b(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        report();
    }

    /** setBackgrounded */
    public void a(boolean backgrounded) {
    }

    /** getPlayWhenReady */
    public boolean p() {
        return playWhenReady;
    }

    /** getPlaybackState */
    public int m() {
        return state;
    }

    /** getCurrentPosition */
    public long c() {
        return position;
    }

    /** getDuration: unknown */
    public long n() {
        return -1;
    }

    /** seekTo */
    public void a(long positionMs) {
        position = positionMs;
    }

    /** release */
    public void l() {
        state = 1;
        listeners.clear();
    }

    private void report() {
        for (e listener : new ArrayList<e>(listeners)) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    /** RendererBuilder */
    public interface g_2 {
    }

    /** Listener */
    public interface e {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
