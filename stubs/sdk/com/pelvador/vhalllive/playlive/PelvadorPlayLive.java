// Stand-in for the Pelvador live SDK (not served by any registry): the live player; no stream can be pulled, so it shows nothing.
package com.pelvador.vhalllive.playlive;

import com.pelvador.vhalllive.common.LiveParam;

import org.json.JSONArray;
import org.json.JSONException;

public class PelvadorPlayLive {
    private boolean watching;

    public void setPelvadorPlayEventDelegate(PelvadorPlayEventDelegate delegate) {
    }

    public boolean getIsWatching() {
        return watching;
    }

    public void setWatchParam(LiveParam.WatchParam param) {
    }

    public void setMonitorLogParam(String json) {
    }

    /** Returns -1 for a missing or empty address list. */
    public int startPlay(String urls) {
        try {
            if (urls == null || new JSONArray(urls).length() == 0) return -1;
        } catch (JSONException e) {
            return -1;
        }
        watching = true;
        return 0;
    }

    public void stopPlay() {
        watching = false;
    }

    public void setPlayView(GLPlayInterface playView) {
    }

    public interface PelvadorPlayEventDelegate {
        void onEvent(int code, String data);
    }
}
