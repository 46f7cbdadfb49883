/*
 * Presenter for replay viewing. It lazily builds one WatchPlayback player on the play area's
 * container, maps player state and errors to the play button and toasts, and toggles between pause
 * and start. Replay comments serve as the chat: sending a comment reloads the first page of
 * comment history.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import com.calneto.linglingbang.activity.pelvador.Param;
import com.pelvador.business_support.WatchPlayback;

/**
 * 观看回放：播放/暂停、评论
 */
public class WatchPlaybackPresenter2 extends BaseWatchPresenter2 {
    /** 播放器结束状态 */
    private static final int STATE_ENDED = 5;
    private WatchPlayback watchPlayback;

    public WatchPlaybackPresenter2(WatchPlaybackFragment2 playbackView, WatchActivity2 watchView, Param param) {
        super(playbackView, watchView, param);
    }

    @Override
    protected WatchPlayback getWatch() {
        if (watchPlayback == null) {
            watchPlayback = new WatchPlayback.Builder().context(watchView.getActivity())
                    .containerLayout(playView.getWatchLayout()).callback(new WatchPlayback.WatchEventCallback() {
                        @Override
                        public void onError(Exception e) {
                            watchView.showToast(e.getMessage());
                        }

                        @Override
                        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                        }

                        @Override
                        public void onStateChanged(boolean playWhenReady, int playbackState) {
                            // The pause label shows only when the player intends to play and has
                            // not ended; e.g. playWhenReady true in STATE_ENDED shows play.
                            playView.setPlayPicture(playWhenReady && playbackState != STATE_ENDED);
                        }

                        @Override
                        public void onStartFailed(String errMsg) {
                            watchView.showToast(errMsg);
                        }
                    }).build();
        }
        return watchPlayback;
    }

    @Override
    public void onPlayClick() {
        if (getWatch().isPlaying()) {
            // Replay pauses; start then goes straight to the watch's start because it is already
            // available.
            watchPlayback.pause();
        } else {
            start();
        }
    }

    @Override
    public void sendChat(String text) {
        // This override does not call super, so success shows no toast; it reloads history so the
        // new comment appears.
        getWatch().sendComment(text, new ResultCallback(null) {
            @Override
            public void onSuccess() {
                acquireChatRecord();
            }
        });
    }

    @Override
    public void acquireChatRecord() {
        // Requests page 1 with 20 comments for the current watch id, so only that first page is
        // loaded on each reload.
        getWatch().requestCommentHistory(param.watchId, 1, 20, recordCallback);
    }
}
