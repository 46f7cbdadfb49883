/*
 * Replay play area that reuses the live fragment unchanged; its definition button stays hidden
 * because the replay presenter is not the live one.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

/**
 * 回放播放区域，与直播相同
 */
public class WatchPlaybackFragment2 extends WatchLiveFragment2 {

    public static WatchPlaybackFragment2 newInstance() {
        return new WatchPlaybackFragment2();
    }
}
