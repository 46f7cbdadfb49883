/*
 * Plays voice messages in customer-service chat. It has its own singleton, separate from
 * VoicePlayer's, and adapts that chat adapter's view holder to the base play method.
 */
package com.calneto.linglingbang.app.util.chat;

import com.calneto.linglingbang.adapter.chat.ChatActivityForKeFuAdapter;

/**
 * 客服聊天的语音消息播放
 */
public class KeFuVoicePlayer extends VoicePlayer {
    private static KeFuVoicePlayer instance;

    /**
     * The static field here is separate from VoicePlayer.instance, so the two getInstance methods
     * return different objects.
     */
    public static synchronized KeFuVoicePlayer getInstance() {
        if (instance == null) {
            instance = new KeFuVoicePlayer();
        }
        return instance;
    }

    /**
     * Passes the holder's animation image and play button to the base player, which restores them
     * when playback stops.
     */
    public void play(String url, ChatActivityForKeFuAdapter.ViewHolder holder) {
        play(url, holder.ivAudioAnimImg, holder.tvAudioBt);
    }

    public void stop() {
        stop2();
    }
}
